package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

/**
 * Fights as a player meets them: an encounter zone or a scripted boss, hits both ways, victory,
 * game over and the ending. Saves with experience at the level goal start with a level-up, which
 * fills the player's health.
 */
public class FightTest {
    /**
     * An empty item list for continueFrom, so these saves start with an empty bag.
     */
    static final int[][] NO_ITEMS = new int[0][];

    /**
     * Tells the battle form from the walking form by the main actor's class name only.
     */
    static boolean inBattleForm(GameDriver game) {
        return game.get("GameCanvas.gameState.mainActor").getClass().getSimpleName().equals("PlayerEntity");
    }

    /** Answers the script until the player has control of its battle form and the boss fights. */
    static Object untilFight(GameDriver game) {
        long end = System.currentTimeMillis() + 90000;
        // All four must hold at once: boss mode on, the battle form in control, the player not
        // highlighted and the boss not paused.
        while (!(game.num("GameCanvas.gameState.bossMode") == 1 && inBattleForm(game)
                && game.num("GameCanvas.gameState.mainActor.highlighted") == 0
                && game.num("GameCanvas.gameState.bossActor.paused") == 0)) {
            assertTrue("no fight started", System.currentTimeMillis() < end);
            // Sleeps only when answer() returns false, so dialogue is advanced as fast as it
            // appears.
            if (!game.answer()) {
                GameDriver.sleep(100);
            }
        }
        return game.get("GameCanvas.gameState.bossActor");
    }

    /** Fights with GameDriver.fight() until the condition holds; fails after the given seconds. */
    static void fightUntil(GameDriver game, String what, GameDriver.Condition condition, int seconds) {
        // Widened to long before multiplying, so a large number of seconds cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.holds()) {
            // The failure message carries both sides' state, health and position.
            assertTrue(what + ": " + describe(game), System.currentTimeMillis() < end);
            game.fight();
        }
    }

    /** State, health and position of both sides, for failure messages. */
    static String describe(GameDriver game) {
        String text = "";
        for (String who : new String[] {"mainActor", "bossActor"}) {
            Object actor = game.get("GameCanvas.gameState." + who);
            // A missing actor, such as a beaten boss set to null, is reported instead of read.
            text += actor == null ? who + " none; " : who + " state " + game.get(actor, "state") + " health " + game.get(actor, "health")
                + " at " + game.get(actor, "posX") + "," + game.get(actor, "posY") + "; ";
        }
        return text + "screen " + game.screen();
    }

    /** Walks right until an encounter zone starts a fight, and returns its boss. */
    static Object walkIntoZone(GameDriver game, String zone) {
        long end = System.currentTimeMillis() + 30000;
        while (game.num("GameCanvas.gameState.bossMode") == 0) {
            assertTrue(zone + " starts no fight", System.currentTimeMillis() < end);
            // Holds key 6 in 300 ms steps until bossMode turns nonzero.
            game.hold('6', 300);
        }
        return game.get("GameCanvas.gameState.bossActor");
    }

    @Test
    public void anEncounterZoneStartsAFightInBattleFormWithBossMusicAndTheArenaHoldsThePlayer() {
        GameDriver game = GameDriver.continueFrom(3, 20, 0, 2000, new int[] {-1, -1, -8}, NO_ITEMS);
        Object boss = walkIntoZone(game, "the zone at x 436");
        assertEquals("Tuoniao", boss.getClass().getSimpleName());
        assertEquals(4, game.get(boss, "level"));
        game.waitFor("the spirit to bring the battle form", () -> inBattleForm(game), 15);
        assertEquals("boss music", 3, game.num("MusicPlayer.currentTrack"));
        int arenaLeft = game.num("GameCanvas.gameState.cameraX");
        game.hold('4', 3000);
        // Allows six pixels of slack left of the camera edge before counting it as leaving the
        // arena.
        assertTrue("the player left the arena", game.num("GameCanvas.gameState.mainActor.posX") >= arenaLeft - 6);
    }

    @Test
    public void aFairFightAgainstTheLevel9MoguOnStage5IsWonByStrikingAndGuarding() {
        // A Continue starts at 80 health at any level; experience past the level goal of 10
        // starts with a level-up to 11, which fills health to 180, and leaves 604 of 605.
        GameDriver game = GameDriver.continueFrom(5, 10, 0, 1104, new int[] {-1, -1, 0}, NO_ITEMS);
        Object boss = walkIntoZone(game, "the zone at x 490");
        assertEquals("Mogu", boss.getClass().getSimpleName());
        assertEquals(9, game.get(boss, "level"));
        game.waitFor("the battle form", () -> inBattleForm(game), 15);
        // A score past 605 means the Mogu's experience arrived: 604 + 75 = 679.
        fightUntil(game, "the Mogu was not beaten", () -> game.num("GameCanvas.gameState.mainActor.score") > 605, 60);
        GameDriver.sleep(200);
        // A fill of 129 or more counts as full while the score sits above the goal.
        assertTrue("the experience gauge stays full past the goal", game.num("GameCanvas.instance.gaugeFill") >= 129);
        game.waitFor("the fight's end", () -> game.get("GameCanvas.gameState.bossActor") == null, 10);
        assertTrue("the player lives", game.num("GameCanvas.gameState.mainActor.health") > 0);
        // The Mogu's 75 make 679: level 12 with 74 of 720, a gauge of 13 pixels.
        game.waitFor("the gauge to shrink after the level-up", () -> game.num("GameCanvas.instance.gaugeFill") == 13, 20);
    }

    @Test
    public void oneBossAttackCostsThePlayerOneHitNotOnePerFrame() {
        GameDriver game = GameDriver.continueFrom(3, 5, 0, 0, new int[] {-1, -1, -8}, NO_ITEMS);
        Object boss = walkIntoZone(game, "the zone at x 436");
        int power = (Integer) game.get(boss, "attackPower");
        // Attacks that miss leave health unchanged, so the loop tries further attacks for up to 40
        // seconds.
        long end = System.currentTimeMillis() + 40000;
        // The player stands; the boss's attack state 30 lasts several frames.
        while (true) {
            assertTrue("no attack hit the player", System.currentTimeMillis() < end);
            game.waitFor("an attack", () -> (Integer) game.get(boss, "state") == 30, 30);
            // Health is read at the start of state 30 and after it ends; per-frame damage would
            // show as a multiple of attackPower.
            int before = game.num("GameCanvas.gameState.mainActor.health");
            game.waitFor("the attack's end", () -> (Integer) game.get(boss, "state") != 30, 5);
            int lost = before - game.num("GameCanvas.gameState.mainActor.health");
            if (lost != 0) {
                assertEquals("one attack, one hit", power, lost);
                return;
            }
        }
    }

    @Test
    public void thePlayersAttacksDamageTheStorysLevel30Boss() {
        // Experience at the level goal of 30 starts the fight with a level-up to 31.
        GameDriver game = GameDriver.continueFrom(12, 30, 0, 4500, new int[] {-1, -1, 0}, NO_ITEMS);
        Object boss = untilFight(game);
        assertEquals("Tuoniao", boss.getClass().getSimpleName());
        assertEquals("the script spawns bossyz at level 30", 30, game.get(boss, "level"));
        int full = (Integer) game.get(boss, "maxHealth");
        // Any change from maxHealth counts as a hit.
        fightUntil(game, "no hit on the boss", () -> (Integer) game.get(boss, "health") != full, 40);
    }

    @Test
    public void victoryGivesExperienceALevelAChestOfCoinsAndAnItemAndMovesTheStoryOn() {
        // Level 30 with enough experience for 31, and 874 (bossyz's experience) short of 32.
        GameDriver game = GameDriver.continueFrom(12, 30, 0, 8431, new int[] {-1, -1, 0}, NO_ITEMS);
        untilFight(game);
        assertEquals(31, game.num("GameCanvas.gameState.mainActor.level"));
        fightUntil(game, "the boss was not beaten", () -> game.get("GameCanvas.gameState.bossActor") == null, 90);
        // Hud.update clears the boss a moment before it builds the walking form.
        game.waitFor("the walking form", () -> !inBattleForm(game), 5);
        assertEquals("walking form", "WalkingPlayer", game.get("GameCanvas.gameState.mainActor").getClass().getSimpleName());
        assertEquals("the story flag", 2, ((int[]) game.get("GameCanvas.gameState.flags"))[2]);
        game.waitFor("the level-up from the boss's 874 experience", () -> game.num("GameCanvas.gameState.mainActor.level") == 32, 10);

        Vector items = (Vector) game.get("GameCanvas.gameState.floatingItems");
        Vector bag = (Vector) game.get("GameCanvas.primaryMenu.members");
        Object chest = null;
        // The last Spawner in the list is taken as the chest.
        for (Object item : items.toArray()) {
            chest = item.getClass().getSimpleName().equals("Spawner") ? item : chest;
        }
        assertTrue("a chest dropped", chest != null);
        Set<Object> before = things(items, bag);
        game.walkTo((Integer) game.get(chest, "posX") - 2, (Integer) game.get(chest, "posX") + 22);
        game.waitFor("the player to stand", () -> game.num("GameCanvas.gameState.mainActor.state") == 1, 10);
        // The first hold of 8 opens the chest; the second, a second later, collects what it
        // dropped.
        game.hold('8', 1000);
        assertEquals("the chest opened", 1, game.get(chest, "state"));
        GameDriver.sleep(1000);
        game.hold('8', 1000);
        assertTrue("coins picked up", game.num("GameCanvas.gameState.mainActor.gold") > 0);
        Set<Object> after = things(items, bag);
        // Only items new since the chest was opened remain, whether on the ground or in the bag.
        after.removeAll(before);
        assertEquals("one item from the chest", 1, after.size());
    }

    /** The items lying in the world and in the bag, coins left out. */
    static Set<Object> things(Vector items, Vector bag) {
        // An identity set, so equal but distinct items each count and equals overrides cannot
        // merge them.
        Set<Object> all = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Object item : items.toArray()) {
            if (!item.getClass().getSimpleName().equals("Coin")) {
                all.add(item);
            }
        }
        // Bag members are added without the coin filter.
        all.addAll(Arrays.asList(bag.toArray()));
        return all;
    }

    @Test
    public void atZeroHealthThePlayerDiesToGameOverAndTheRightSoftKeyReturnsToTheMenu() {
        // Level 1 with no experience, so the boss wins while no keys are pressed.
        GameDriver game = GameDriver.continueFrom(12, 1, 0, 0, new int[] {-1, -1, 0}, NO_ITEMS);
        untilFight(game);
        // Screen 21 is the game-over screen; up to 60 seconds are allowed for the player to fall.
        game.waitFor("the game-over screen", () -> game.screen() == 21, 60);
        assertEquals(0, game.num("GameCanvas.gameState.mainActor.health"));
        assertEquals("the player's removed flag", 1, game.num("GameCanvas.gameState.mainActor.removed"));
        game.press(GameDriver.RIGHT_SOFT);
        // Screen 3 is the main menu.
        game.waitFor("the main menu", () -> game.screen() == 3, 10);
    }

    @Test
    public void beatingTheLastDragonShowsTheEndingAndThenTheMainMenu() {
        // The dragon is level 50; experience at the level goal of 50 starts with a level-up.
        GameDriver game = GameDriver.continueFrom(14, 50, 0, 12500, new int[] {-1, -1, 30}, NO_ITEMS);
        game.walkTo(259, 320); // into the box at x 280 that starts the fight
        Object boss = untilFight(game);
        assertEquals("DragonActor", boss.getClass().getSimpleName());
        // Any screen other than 5 ends the loop; the next check then demands 25.
        fightUntil(game, "the dragon was not beaten", () -> game.screen() != 5, 120);
        game.waitFor("the ending story", () -> game.screen() == 25, 5);
        // Presses 5 repeatedly through the ending until the main menu shows.
        game.pressUntil('5', "the main menu", () -> game.screen() == 3, 60);
    }
}
