/*
 * Resumes play from fixed saved values and checks the walking player by reading game fields after
 * key presses. The tests cover moving and turning, jumping under a tree to catch fruit, dropping
 * and picking up an item, talking with the chief, changing stage through a door and an edge, and
 * walking into a fight. As the tests use them, '4' and '6' walk, '2' jumps or enters a door, '5'
 * talks, '8' crouches, and '0' opens the item ring. Fields are named by string paths, so a renamed
 * game field breaks a test only when it runs.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/** The player's walking form (WalkingPlayer) in the towns and fields (issue 9). */
public class WalkTest {
    /**
     * Path of the player's x position as GameDriver reads it.
     */
    static final String X = "GameCanvas.gameState.mainActor.posX";

    /**
     * The bag is the members vector of primaryMenu, and its size is the item count.
     */
    static int bagSize(GameDriver game) {
        return ((Vector<?>) game.get("GameCanvas.primaryMenu.members")).size();
    }

    /**
     * Returns the text of the newest on-screen message, or null when there is none, so a pickup
     * can be checked by its label.
     */
    static String lastLabel(GameDriver game) {
        Vector<?> labels = (Vector<?>) game.get("GameCanvas.gameState.messages");
        return labels.isEmpty() ? null : (String) game.get(labels.lastElement(), "text");
    }

    @Test
    public void walkingTurningAndAJumpUnderATreeCatchesItsFruitIntoTheBag() {
        GameDriver game = GameDriver.continueFrom(3, 1, 0, 0, new int[] {-1, -1, -9}, new int[0][]);
        int start = game.num(X);
        // Holding '6' for a second moves the player more than 50 units right; direction 1 means
        // facing right, and a clipX above 0 means the view has scrolled.
        game.hold('6', 1000);
        assertTrue("walks right", game.num(X) > start + 50);
        assertEquals(1, game.num("GameCanvas.gameState.mainActor.direction"));
        assertTrue("the camera follows", game.num("Renderer.clipX") > 0);
        // State 1 is standing still, and waiting for it makes the stopped x a steady reference for
        // the walk left.
        game.waitFor("a stop", () -> game.num("GameCanvas.gameState.mainActor.state") == 1, 5);
        int stopped = game.num(X);
        game.hold('4', 600);
        game.waitFor("a stop", () -> game.num("GameCanvas.gameState.mainActor.state") == 1, 5);
        assertEquals("turned left", 0, game.num("GameCanvas.gameState.mainActor.direction"));
        assertTrue("walks left", game.num(X) < stopped);

        // Brings the player under the first catch zone, the tree, whose inRange flag shows the
        // hint.
        game.walkTo(288, 326);
        Object tree = ((Vector<?>) game.get("GameCanvas.gameState.catchZones")).elementAt(0);
        assertEquals("under the tree the hint is up", true, game.get(tree, "inRange"));
        game.press('2');
        // A posY below 190 proves the player left the ground; the landing is back at 220 and
        // standing.
        game.waitFor("a jump", () -> game.num("GameCanvas.gameState.mainActor.posY") < 190, 5);
        game.waitFor("the landing", () -> game.num("GameCanvas.gameState.mainActor.posY") == 220
            && game.num("GameCanvas.gameState.mainActor.state") == 1, 10);
        // A bag count of 1 right after the catch means the bag started empty.
        assertEquals("the fruit is in the bag", 1, bagSize(game));
        assertEquals("PeachItem", ((Vector<?>) game.get("GameCanvas.primaryMenu.members")).elementAt(0).getClass().getSimpleName());
        assertEquals("\u83b7\u5f97\uff1a\u6843\u5b50", lastLabel(game));
        // The tree's zone is removed once it is caught, leaving four.
        assertEquals("the tree is gone", 4, ((Vector<?>) game.get("GameCanvas.gameState.catchZones")).size());
    }

    @Test
    public void crouchingPicksUpWhatLiesAtTheFeetIntoTheBag() {
        // The last argument gives the bag one item, which the ring then drops.
        GameDriver game = GameDriver.continueFrom(3, 1, 0, 0, new int[] {-1, -1, -9}, new int[][] {{0, 2, 0}});
        game.press('0');
        // '0' opens the item ring (state 42), and '8' drops the chosen item.
        game.waitFor("the item ring", () -> game.num("GameCanvas.gameState.mainActor.state") == 42, 5);
        game.press('8');
        // The vector is fetched once and read again later, so the checks hold only while the game
        // changes this same vector rather than replacing it.
        Vector<?> lying = (Vector<?>) game.get("GameCanvas.gameState.floatingItems");
        // The drop is done when the bag is empty, one item lies at rest (state 0), and the player
        // stands.
        game.waitFor("the peach on the ground", () -> bagSize(game) == 0 && lying.size() == 1 && game.num("GameCanvas.gameState.mainActor.state") == 1
            && (Integer) game.get(lying.elementAt(0), "state") == 0, 10);
        int at = (Integer) game.get(lying.elementAt(0), "posX");
        game.walkTo(at - 15, at + 35);
        game.hold('8', 1200);
        game.waitFor("the pickup", () -> bagSize(game) == 1, 5);
        assertTrue("nothing lies there any more", lying.isEmpty());
        assertEquals("\u83b7\u5f97\uff1a\u6843\u5b50", lastLabel(game));
    }

    @Test
    public void talkingToTheChiefShowsHisLineMovesTheStoryAndTheClosingPressEndsIt() {
        GameDriver game = GameDriver.continueFrom(8, 1, 0, 0, new int[] {-1, -1, -9}, new int[0][]);
        // The chief is looked up in the actors table by his name key.
        Object chief = ((Hashtable<?, ?>) game.get("GameCanvas.gameState.actors")).get("\u6751\u957f");
        game.walkTo(430, 470);
        game.waitFor("the chief in focus", () -> game.get("GameCanvas.gameState.focusActor") == chief, 5);
        game.press('5');
        game.waitFor("the chief's line", () -> game.get("GameCanvas.gameState.target") == chief, 5);
        // The assertion message is the actual line, so a failure prints what was said.
        assertTrue((String) game.get(chief, "message"), ((String) game.get(chief, "message")).startsWith("\u8fd9\u91cc\u7ecf\u5e38\u6709$2\u76d7\u8d3c"));
        // Each '5' moves the line on until story flag 2 becomes -8; the chief's damage field then
        // holds the same -8.
        game.pressUntil('5', "the story to move", () -> ((int[]) game.get("GameCanvas.gameState.flags"))[2] == -8, 20);
        assertEquals(-8, game.get(chief, "damage"));

        // 1.5 s later the finished line has cleared the target, so the next '5' starts a new line.
        GameDriver.sleep(1500);
        assertNull("the line is over", game.get("GameCanvas.gameState.target"));
        game.press('5');
        game.waitFor("the chief's next line", () -> game.get("GameCanvas.gameState.target") == chief, 5);
        assertTrue(((String) game.get(chief, "message")).startsWith("$2\u76d7\u8d3c\u8001\u5de2"));
        // Pressing stops at the press that clears the target; the later check shows that this
        // press was not taken as a new talk.
        game.pressUntil('5', "the line to close", () -> game.get("GameCanvas.gameState.target") == null, 10);
        GameDriver.sleep(1000);
        assertNull("the press that closed the line did not start it again", game.get("GameCanvas.gameState.target"));
    }

    @Test
    public void aDoorAndAnEdgeLoadTheScriptedStagesAndPlaceThePlayerThere() {
        // Uses 9 as the first argument and 0 as the third flag, where the other tests use -9.
        GameDriver game = GameDriver.continueFrom(9, 1, 0, 0, new int[] {-1, -1, 0}, new int[0][]);
        // Stands at the door, where '2' enters it.
        game.walkTo(605, 642);
        game.press('2');
        // The door leads to stage 5 with the player at x 50; walking left off its edge for a
        // second returns to stage 9 at x 626.
        game.waitFor("stage 5 by the door, at x 50", () -> game.screen() == 5 && game.num("GameCanvas.gameState.stage") == 5
            && game.num(X) == 50, 30);
        game.hold('4', 1000);
        game.waitFor("stage 9 by the left edge, at x 626", () -> game.screen() == 5 && game.num("GameCanvas.gameState.stage") == 9
            && game.num(X) == 626, 30);
    }

    @Test
    public void walkingIntoAnEncounterZoneStartsAFight() {
        GameDriver game = GameDriver.continueFrom(3, 1, 0, 0, new int[] {-1, -1, -9}, new int[0][]);
        // Walking right until bossMode turns 1 starts the encounter.
        game.pressUntil('6', "an encounter", () -> game.num("GameCanvas.gameState.bossMode") == 1, 20);
        Object monster = game.get("GameCanvas.gameState.bossActor");
        assertEquals("Tuoniao", monster.getClass().getSimpleName());
        assertEquals(4, game.get(monster, "level"));
        // The encounter sets cooldowns[1] to 200, compared as a short because the array is
        // short[].
        assertEquals((short) 200, ((short[]) game.get("GameCanvas.gameState.cooldowns"))[1]);
        // The player actor changes to its battle form, PlayerEntity, while the monster stays the
        // same object.
        game.waitFor("the battle form", () -> game.get("GameCanvas.gameState.mainActor").getClass().getSimpleName().equals("PlayerEntity"), 15);
        assertSame(monster, game.get("GameCanvas.gameState.bossActor"));
    }
}
