/*
 * Plays one MIDI track at a time from /mid/ through a single static Player. play records the track
 * and loop count even while disabled, so resumeTrack can load and start the track later. loadTrack
 * builds and prefetches the player; failures are swallowed and leave realized false. setEnabled
 * switches between stopTrack and resumeTrack. releasePlayer closes the player but keeps
 * currentTrack, so the next resume reloads it.
 */
package main;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {
  public static byte TRACK_1 = 0;
  public static byte TRACK_2 = 1;
  public static byte TRACK_3 = 2;
  public static byte TRACK_4 = 3;
  public static byte TRACK_START = 4;
  private static Player player;
  private static String[] trackFiles = new String[]{
      "cb.MID", "cz.MID", "xj.mid", "zd.mid", "kg.mid"};
  private static int currentTrack;
  private static int loopCount;
  private static int volume;
  private static boolean realized;
  public static boolean enabled;

  static {
    currentTrack = -1;
    loopCount = -1;
    volume = 60;
  }

  private static void loadTrack(int trackIndex, int loopCount) {
    if (trackFiles == null) {
      throw new NullPointerException("micFile\u4e3a\u7a7a!");
    }
    if ((trackIndex < 0) || (trackIndex >= trackFiles.length)) {
      throw new ArrayIndexOutOfBoundsException("musicID\u4e0b\u6807\u8d8a\u754c!"
          + trackIndex);
    }
    // Track 2, for instance, opens "/mid/xj.mid" as a class resource.
    InputStream stream = "".getClass().getResourceAsStream(new StringBuffer("/mid/").append(
        trackFiles[trackIndex]).toString());
    try {
      player = Manager.createPlayer(stream, "audio/midi");
      player.realize();
      player.prefetch();
      // Set only once the player is prefetched, so a failed creation is retried by resumeTrack.
      realized = true;
      player.setLoopCount(loopCount);
    } catch (Exception ex) {
    }
  }

  public static void setVolume(int volume) {
    MusicPlayer.volume = volume;
    // Clamped to 0..100: 130 becomes 100 and -5 becomes 0.
    MusicPlayer.volume = Math.max(0, MusicPlayer.volume);
    MusicPlayer.volume = Math.min(100, MusicPlayer.volume);
    // With no track or no prefetched player, the value is only stored and is applied when
    // playback next starts.
    if (currentTrack != -1 && realized) {
      ((VolumeControl) player
          .getControl("VolumeControl")).setLevel(MusicPlayer.volume);
    }
  }

  public static void play(int track, int loopCount) {
    // Requesting the track already set does nothing, so the track is not restarted.
    if (track == -1 || track == currentTrack) {
      return;
    }

    if (currentTrack != -1) {
      try {
        player.close();
        // Cleared so a later resume rebuilds the player instead of starting a closed one.
        realized = false;
      } catch (Exception ex) {
      }
    }

    currentTrack = track;
    MusicPlayer.loopCount = loopCount;

    if (!enabled) {
      return;
    }

    loadTrack(currentTrack, loopCount);
    try {
      setVolume(volume);
      player.start();
    } catch (Exception ex) {
    }
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void setEnabled(boolean on) {
    enabled = on;
    if (!on) {
      stopTrack();
    } else {
      resumeTrack();
    }
  }

  public static void releasePlayer() {
    if (currentTrack == -1) {
      return;
    }
    try {
      player.close();
      realized = false;
    } catch (Exception ex) {
    }
  }

  public static void stopTrack() {
    if (currentTrack == -1) {
      return;
    }
    try {
      // stop pauses the player and keeps it prefetched, so a later start continues from where it
      // stopped.
      player.stop();
    } catch (Exception ex) {
    }
  }

  public static int getCurrentTrack() {
    return currentTrack;
  }

  public static void resumeTrack() {
    if (!enabled) {
      return;
    }

    if (currentTrack == -1) {
      return;
    }

    try {
      // Reloads only after a close or a failed load; otherwise the stopped player is restarted in
      // place.
      if (!realized) {
        loadTrack(currentTrack, loopCount);
      }
      setVolume(volume);
      player.start();
    } catch (Exception ex) {
    }
  }
}
