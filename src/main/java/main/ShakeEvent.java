package main;

/**
 * Shakes the screen for 30 frames, whatever argument is passed.
 */
public final class ShakeEvent implements unnamed.ScriptMessage {
  int frames;

  public ShakeEvent(int i) {
    // Changing the duration means editing this constant, since no constructor value reaches it.
    frames = 30;
  }

  public short getCode() {
    return 0;
  }
}
