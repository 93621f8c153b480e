/*
 * Drives the running game through GameDriver key presses and checks its menus by reading the
 * screen number and named fields after each step. Each test reaches its own start point: a fresh
 * start, the main menu, or play resumed from fixed saved values. So no test depends on another
 * running first. The main-menu tests rely on the cursor keeping its index when a screen returns to
 * the menu, which lets one press sequence reach several screens in turn.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MenuTest {
    /**
     * Soft-key codes under one-letter names so the press sequences stay short.
     */
    static final int L = GameDriver.LEFT_SOFT, R = GameDriver.RIGHT_SOFT;

    /**
     * Presses each key in turn, in the order given.
     */
    static void press(GameDriver game, int... keys) {
        for (int key : keys) {
            game.press(key);
        }
    }

    /**
     * Resumes from fixed saved values straight into play, skipping the start screen and the story;
     * the pause-menu tests begin here.
     */
    static GameDriver toPlay() {
        return GameDriver.continueFrom(8, 1, 0, 0, new int[] {-1, -1, -9}, new int[0][]);
    }

    @Test
    public void theSoundQuestionsRightSoftKeyLeavesTheMusicOff() {
        GameDriver game = GameDriver.start();
        game.waitFor("the start screen", () -> game.screen() == 0, 10);
        // Any key on the start screen leads to the sound question, screen 109.
        game.press('5');
        game.waitFor("the sound question", () -> game.screen() == 109, 10);
        // The right soft key answers no, the opposite of StartTest, where the left one turns music
        // on.
        game.press(R);
        assertEquals("music off", false, game.get("MusicPlayer.enabled"));
        game.waitFor("the intro", () -> game.screen() == 11, 10);
    }

    @Test
    public void theMainMenuMovesWithFourAndSixAsksForMoreGamesAndContinuesWithoutASave() {
        GameDriver game = GameDriver.toMenu();
        // The cursor starts on the first entry, so '4' moving up from index 0 wraps to the last,
        // index 6.
        game.press('4');
        assertEquals("4 wraps to exit", 6, game.num("GameCanvas.instance.menuIndex"));
        // From 6 the first '6' wraps to 0, then 1 and 2, the entry that asks the platform for more
        // games.
        press(game, '6', '6', '6');
        final Vector<String> asked = new Vector<>();
        // The listener has to be added before '5' so the emulator message carrying the request is
        // captured.
        Message.addListener((level, title, text, e) -> asked.add(text));
        game.press('5');
        game.waitFor("the platform request", () -> asked.toString().contains("http://portal.example/gamecms/go/jpgd"), 10);
        // Asking for more games leaves the main menu, screen 3, in place.
        assertEquals(3, game.screen());
        // Deleting the save store makes continue act as if nothing was saved; when there is no
        // store the delete throws, and that is ignored.
        try {
            RecordStore.deleteRecordStore("gz0");
        } catch (Exception e) {
            // no save yet
        }
        // '4' steps back from index 2 to 1, continue, which with no save opens a new game's story,
        // screen 22.
        press(game, '4', '5');
        game.waitFor("a new game's story", () -> game.screen() == 22, 10);
    }

    @Test
    public void optionsTurnMusicOnAndOffSetTheVolumeAndDrawTheCursorUnderItsLabels() {
        GameDriver game = GameDriver.toMenu();
        // Index 0 plus three '6' presses reaches index 3, options, shown as screen 23.
        press(game, '6', '6', '6', '5');
        game.waitFor("options", () -> game.screen() == 23, 5);
        Object buffer = game.get("GameCanvas.instance.backBuffer");
        int[] rgb = new int[1];
        int covered = 0;
        // Music is off, so the grey cursor (6579300) stands on the "off" label at (150, 116).
        for (int i = 0; i < 20; i++) {
            // Copies the single back-buffer pixel at (155, 121), inside the label, into rgb; the
            // top byte is masked off before the colour compare.
            game.call(buffer, "getRGB", rgb, 0, 1, 155, 121, 1, 1);
            covered += (rgb[0] & 0xffffff) == 6579300 ? 1 : 0;
            // Twenty samples 30 ms apart span about 600 ms, so the count shows how often the
            // cursor colour stood at that point over time.
            GameDriver.sleep(30);
        }
        assertTrue("the off label is covered by the cursor", covered < 10);
        // On the music row '4' turns music on and '6' turns it off.
        game.press('4');
        assertEquals("music on", true, game.get("MusicPlayer.enabled"));
        game.press('6');
        assertEquals("music off", false, game.get("MusicPlayer.enabled"));
        // '8' moves down to the volume row, then '6' raises the volume one step to 80.
        press(game, '8', '6');
        assertEquals(80, game.num("MusicPlayer.volume"));
        assertEquals(true, ((boolean[]) game.get("GameCanvas.instance.volumeBars"))[3]);
        // Two '4' presses drop 80 to 40, so each step is 20 and the volume started at 60.
        press(game, '4', '4');
        assertEquals(40, game.num("MusicPlayer.volume"));
        // volumeBars follows the volume: at 80 bar 3 is lit, at 40 bar 2 is not.
        assertEquals(false, ((boolean[]) game.get("GameCanvas.instance.volumeBars"))[2]);
        game.press(R);
        assertEquals(3, game.screen());
    }

    @Test
    public void helpPagesItsTextWithTwoAndEightAndAboutShowsItsTextAndBothGoBack() {
        GameDriver game = GameDriver.toMenu();
        // From index 0, three '4' presses go 6, 5, 4, the help entry.
        press(game, '4', '4', '4', '5');
        // Waits for the panel object itself, because its pageCount and pageIndex are read next.
        game.waitFor("help", () -> game.get("GameCanvas.instance.helpPanel") != null, 5);
        assertEquals(6, game.screen());
        assertTrue("help has pages", game.num("GameCanvas.instance.helpPanel.pageCount") > 1);
        // '8' turns to the next page and '2' back, each moving pageIndex by one.
        game.press('8');
        assertEquals(1, game.num("GameCanvas.instance.helpPanel.pageIndex"));
        game.press('2');
        assertEquals(0, game.num("GameCanvas.instance.helpPanel.pageIndex"));
        game.press(R);
        assertEquals(3, game.screen());
        // The menu cursor is still on help, index 4, so '6' reaches about at index 5.
        press(game, '6', '5');
        game.waitFor("about", () -> game.get("GameCanvas.instance.aboutPanel") != null, 5);
        assertEquals(7, game.screen());
        game.press(R);
        assertEquals(3, game.screen());
    }

    @Test
    public void exitAsksNoGoesBackAndYesEndsTheMidletThroughTheClosingPage() {
        GameDriver game = GameDriver.toMenu();
        // Kept so that a change of the bridge's current MIDlet can be taken as this MIDlet ending.
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // '4' wraps to exit at index 6 and '5' opens the question on screen 8, where the right
        // soft key means no.
        press(game, '4', '5');
        assertEquals(8, game.screen());
        game.press(R);
        assertEquals(3, game.screen());
        // The cursor stayed on exit, so '5' asks again; the left soft key means yes and opens the
        // closing page, screen 444.
        press(game, '5', L);
        assertEquals(444, game.screen());
        game.press(R);
        game.waitFor("the MIDlet's end", () -> MIDletBridge.getCurrentMIDlet() != midlet, 10);
    }

    @Test
    public void pauseResumesOpensOptionsHelpAndAboutAndQuitAsksAndReturnsToTheMainMenu() {
        GameDriver game = toPlay();
        // The left soft key pauses the game (screen 4), and '5' on the first row resumes play
        // (screen 5).
        press(game, L, '5');
        assertEquals("resumed", 5, game.screen());
        // Each row pairs the number of '8' presses down from the top of the pause menu with the
        // screen that entry opens: options 23, help 6, about 7, and screen 24.
        int[][] rows = {{1, 23}, {2, 6}, {3, 7}, {4, 24}};
        for (int[] row : rows) {
            game.press(L);
            assertEquals(4, game.screen());
            for (int i = 0; i < row[0]; i++) {
                game.press('8');
            }
            game.press('5');
            assertEquals(row[1], game.screen());
            game.press(R);
            assertEquals("back to the pause menu", 4, game.screen());
            // Each round ends by resuming, and the next round counts its presses from the first
            // row, so the pause menu has to reopen with its cursor on top.
            press(game, '5');
        }
        // '2' from the top row wraps to the quit entry, '5' asks, and the left soft key confirms;
        // quitting also clears the player actor.
        press(game, L, '2', '5', L);
        game.waitFor("the main menu", () -> game.screen() == 3, 5);
        assertNull(game.get("GameCanvas.gameState.mainActor"));
    }

    @Test
    public void hidingTheGameShowsTheSuspendScreenAndAnyKeyReturnsToThePauseMenu() {
        GameDriver game = toPlay();
        // Calls the MIDlet's pauseApp directly, as the platform does when the game is hidden.
        MIDletBridge.getMIDletAccess().pauseApp();
        game.waitFor("the suspend screen", () -> game.screen() == 1000, 5);
        // '3' stands for any key; it leads to the pause menu instead of straight back into play.
        game.press('3');
        assertEquals(4, game.screen());
    }
}
