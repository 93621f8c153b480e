/*
 * Starts a new game from the main menu and follows it through the story intro into play on stage
 * 0. It then checks the first dialog, and also plays the whole tutorial through to stage 1. Both
 * tests share newGame, which returns only once the play screen (5) is showing.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {
    static GameDriver newGame() {
        GameDriver game = GameDriver.toMenu();
        GameDriver.sleep(300);
        game.press('5');
        game.waitFor("the story intro", () -> game.screen() == 22, 10);
        // '5' moves the intro on; pressing stops when loading (9) or play appears, and the next
        // wait covers the rest of the load.
        game.pressUntil('5', "loading", () -> game.screen() == 9 || game.screen() == 5, 60);
        game.waitFor("play", () -> game.screen() == 5, 30);
        return game;
    }

    @Test
    public void newGameShowsTheIntroLoadsStageZeroAndItsFirstDialog() {
        GameDriver game = newGame();
        assertEquals(0, game.num("GameCanvas.gameState.stage"));
        game.waitFor("a dialog", () -> game.get("GameCanvas.gameState.target") != null, 60);
        Object speaker = game.get("GameCanvas.gameState.target");
        assertNotNull(game.get(speaker, "message"));
        // After a second the same speaker still holds its message, so the dialog does not close on
        // its own.
        GameDriver.sleep(1000);
        assertTrue("the dialog holds the script", speaker == game.get("GameCanvas.gameState.target") && game.get(speaker, "message") != null);
    }

    @Test
    public void answeringTheTutorialsPromptsDialogsAndFightReachesTheNextStage() {
        GameDriver game = newGame();
        boolean prompted = false;
        // The tutorial gets 400 seconds in all; past that deadline the loop fails.
        long end = System.currentTimeMillis() + 400000;
        while (!(game.screen() == 5 && game.num("GameCanvas.gameState.stage") == 1)) {
            assertTrue("the tutorial is stuck", System.currentTimeMillis() < end);
            // A leftCursor under 10 on any pass counts as a key prompt having been shown.
            prompted |= game.num("KeyInput.leftCursor") < 10;
            // Only when answer() handles nothing does the loop fight an active boss or wait 100
            // ms.
            if (!game.answer()) {
                if (game.get("GameCanvas.gameState.bossActor") != null && game.num("GameCanvas.gameState.bossMode") == 1) {
                    game.fight();
                } else {
                    GameDriver.sleep(100);
                }
            }
        }
        assertTrue("a key prompt was shown and answered", prompted);
        game.waitFor("the arrival on stage 1 places the player", () -> game.num("GameCanvas.gameState.mainActor.posX") == 410, 10);
    }
}
