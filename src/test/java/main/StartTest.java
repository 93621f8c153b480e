/*
 * Follows the first launch: holding '5' for 200 ms reaches the sound question, the left soft key
 * turns music on, and the intro ends in the main menu within 60 seconds.
 */
package main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void aKeyOnTheStartScreenAndASoftKeyLeadThroughTheIntroToTheMainMenu() {
        GameDriver game = GameDriver.start();
        game.waitFor("the start screen", () -> game.screen() == 0, 10);
        game.hold('5', 200);
        game.waitFor("the sound question", () -> game.screen() == 109, 10);
        game.press(GameDriver.LEFT_SOFT);
        assertEquals("music on", true, game.get("MusicPlayer.enabled"));
        game.waitFor("the intro", () -> game.screen() == 11, 10);
        game.waitFor("the main menu", () -> game.screen() == 3, 60);
    }
}
