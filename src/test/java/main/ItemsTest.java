/*
 * Checks items by playing the game through GameDriver: each test continues from a save built from
 * a stage, level, gold, three story flags and bag items (three ints each), waits for the player to
 * stand, then presses keys and reads fields by reflection. ring brings a chosen item class to the
 * front of the item ring and openShop reaches the stage 8 shop menu; both rely on the player being
 * idle first. The bag is read back as a Vector, and the tests check its size and order after
 * eating, dropping, throwing, cooking, storing, buying and selling.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Items (issue 11): the item ring, cooking, the bag screen, the shop, saving at the inn and Continue. */
public class ItemsTest {
    /**
     * The story flags used for every stage 8 test; the third value, -9, is read back after saving
     * and Continue to show the flags survived.
     */
    static final int[] TOWN = {-1, -1, -9};

    /**
     * Passes experience 0 to GameDriver.continueFrom and then waits for main actor state 1, which
     * these tests treat as standing idle, so the first key press reaches a player who has control.
     */
    static GameDriver continueFrom(int stage, int level, int gold, int[] flags, int[][] items) {
        GameDriver game = GameDriver.continueFrom(stage, level, gold, 0, flags, items);
        game.waitFor("the player", () -> game.num("GameCanvas.gameState.mainActor.state") == 1, 10);
        return game;
    }

    /**
     * Read again on every call, so each assertion sees the bag as it is after the last action.
     */
    static Vector bag(GameDriver game) {
        return (Vector) game.get("GameCanvas.primaryMenu.members");
    }

    static String name(Object item) {
        return item.getClass().getSimpleName();
    }

    /**
     * Goes through num, which turns a boolean field into 1 or 0 and any other number into an int.
     */
    static int player(GameDriver game, String field) {
        return game.num("GameCanvas.gameState.mainActor." + field);
    }

    /** Opens the item ring with 0 and turns it with 6 until the item of that class is in front. */
    static Object ring(GameDriver game, String item) {
        game.press('0');
        // State 42 is the ring being open; turning it before then would send 6 to the walking
        // player.
        game.waitFor("the item ring", () -> player(game, "state") == 42, 5);
        // At most nine turns of the ring; an empty bag, or an item class that is not in it, ends
        // in the AssertionError below.
        for (int turn = 0; turn < 9; turn++) {
            // The ring counts as at rest once no bag item has visible set; the slot is only read
            // then, because a turning ring would report the wrong item in front.
            game.waitFor("the ring at rest", () -> {
                for (Object o : bag(game)) {
                    if ((Boolean) game.get(o, "visible")) {
                        return false;
                    }
                }
                return true;
            }, 5);
            for (Object o : bag(game)) {
                // Slot 0 is the front of the ring, the item that 5 then uses.
                if (name(o).equals(item) && (Integer) game.get(o, "ringSlot") == 0) {
                    return o;
                }
            }
            // One press of 6 turns the ring by one step; the short sleep lets the turn begin
            // before the next rest check.
            game.press('6');
            GameDriver.sleep(200);
        }
        throw new AssertionError(item + " never came to the front of the ring");
    }

    /** Stage 8: walks to the item counter and opens the shop menu (buy/sell/cancel). */
    static void openShop(GameDriver game) {
        // Stops with the player's x strictly between 870 and 930, in front of the item counter.
        game.walkTo(870, 930);
        game.waitFor("the player to stand", () -> player(game, "state") == 1, 10);
        game.press('5');
        // State 69 is the buy, sell and cancel menu.
        game.waitFor("the shop menu", () -> player(game, "state") == 69, 5);
    }

    @Test
    public void eatingAPeachHealsAndSpendsACharge_aBoneDoesNotHeal_8DropsOnlyTheChosenItem() {
        GameDriver game = continueFrom(8, 3, 0, TOWN, new int[][] {{1, 2, 0}, {0, 2, 0}, {20, 0, 0}});
        game.set("GameCanvas.gameState.mainActor.health", 50); // stands for damage taken in a fight
        Object peach = ring(game, "PeachItem");
        game.press('5');
        // Health was set to 50, so exactly 60 means the peach healed 10.
        game.waitFor("the peach eaten", () -> player(game, "health") == 60, 5);
        assertEquals(1, game.get(peach, "counter"));
        game.waitFor("the player back to idle", () -> player(game, "state") == 1, 5);
        ring(game, "Meat");
        game.press('5');
        GameDriver.sleep(1000);
        assertEquals("a bone is thrown in a fight, not eaten", 60, player(game, "health"));
        game.press('8');
        // The bag goes from three items to two, and the remaining two keep their order, which
        // shows that 8 dropped only the bone.
        game.waitFor("the bone dropped", () -> bag(game).size() == 2, 5);
        assertEquals("Mushroom", name(bag(game).elementAt(0)));
        assertEquals("PeachItem", name(bag(game).elementAt(1)));
    }

    @Test
    public void equippingANecklaceTakesOffTheEquippedShield() {
        GameDriver game = continueFrom(8, 3, 0, TOWN, new int[][] {{10, 0, 5}, {8, 0, 5}});
        Object shield = ring(game, "Shield");
        game.press('5');
        // Compared by identity, so the check passes only when this exact shield object is the one
        // in use.
        game.waitFor("the shield equipped", () -> game.get("GameCanvas.gameState.pendingItem") == shield, 5);
        assertEquals(1, game.get(shield, "state"));
        Object necklace = ring(game, "Necklace");
        game.press('5');
        game.waitFor("the necklace equipped", () -> game.get("GameCanvas.gameState.pendingItem") == necklace, 5);
        assertEquals(1, game.get(necklace, "state"));
        // State 1 is equipped and 0 is taken off, so one necklace replaces the shield.
        assertEquals("the shield is taken off", 0, game.get(shield, "state"));
    }

    @Test
    public void aDaggerThrownInAFightHurtsTheMonsterAndOnlyTheDaggerLeavesTheBag() {
        GameDriver game = continueFrom(3, 5, 0, new int[] {-1, -1, -5}, new int[][] {{18, 0, 0}, {17, 0, 0}, {20, 4, 0}});
        // Up to 40 steps of 400 ms each, stopping at the first frame in which bossMode is nonzero.
        for (int step = 0; step < 40 && game.num("GameCanvas.gameState.bossMode") == 0; step++) {
            game.hold('6', 400); // into the encounter zone at x 436
        }
        // The ring is only opened once the battle form (PlayerEntity) is idle; otherwise 0 could
        // land in the middle of the transformation.
        game.waitFor("the fight", () -> name(game.get("GameCanvas.gameState.mainActor")).equals("PlayerEntity") && player(game, "state") == 1, 10);
        Object monster = game.get("GameCanvas.gameState.bossActor");
        // Health is read before the throw; the wait below needs a strictly smaller value.
        int health = (Integer) game.get(monster, "health");
        ring(game, "Dagger");
        game.press('5');
        game.waitFor("the monster hurt", () -> (Integer) game.get(monster, "health") < health, 5);
        assertEquals(2, bag(game).size());
        assertEquals("Bomb", name(bag(game).elementAt(0)));
        assertEquals("Meat", name(bag(game).elementAt(1)));
    }

    @Test
    public void rawCornCooksWithThePotAndPepperInTheBag() {
        // corn, pepper, pot: the order the stage 8 script gives them in
        GameDriver game = continueFrom(8, 3, 0, TOWN, new int[][] {{16, 3, 0}, {15, 0, 0}, {14, 1, 0}});
        Object corn = ring(game, "Corn");
        // The pot is taken by its bag position, the third item of the save, so its counter can be
        // checked after cooking.
        Object pot = bag(game).elementAt(2);
        game.press('5');
        game.waitFor("the cooking", () -> player(game, "state") == 65, 5);
        assertEquals("cooked corn", 2, game.get(corn, "counter"));
        assertEquals("the pot broken", 0, game.get(pot, "counter"));
        game.waitFor("the cooking done", () -> player(game, "state") == 1, 10);
        // Three items minus the used-up pepper leave two.
        assertEquals("the pepper used up", 2, bag(game).size());
    }

    @Test
    public void theBagScreenMovesAnItemToTheStoragePageButNotTheItemInUse() {
        GameDriver game = continueFrom(8, 3, 0, TOWN, new int[][] {{0, 2, 0}, {16, 3, 0}, {10, 0, 5}});
        // The corn is taken before any key press so that assertSame can show the same object moved
        // to storage.
        Object corn = bag(game).elementAt(1);
        ring(game, "Shield");
        game.press('5');
        game.waitFor("the shield in use", () -> game.get("GameCanvas.gameState.pendingItem") != null, 5);
        game.press(GameDriver.RIGHT_SOFT);
        game.waitFor("the bag screen", () -> game.screen() == 20, 5);
        game.press('6'); // the hand to the corn
        game.press('5'); // pick it
        game.press('2'); // up to the first storage page
        game.press('5'); // drop it on the page tab
        // The first storage page has its own Vector, separate from the bag.
        Vector storage = (Vector) game.get("GameCanvas.instance.firstMenu.members");
        assertEquals(1, storage.size());
        assertSame(corn, storage.elementAt(0));
        assertEquals(2, bag(game).size());
        game.press('6'); // the hand to the corn
        game.press('5'); // pick it
        game.press('5'); // and put it back on the same page
        game.press('8'); // down to the bag
        game.press('6');
        game.press('6'); // the hand to the shield in use
        game.press('5'); // which can't be picked
        game.press('2');
        game.press('5'); // so nothing is dropped
        // Both counts are unchanged after the second round, so the shield in use was not moved and
        // the corn was not added a second time.
        assertEquals("the corn once in storage", 1, storage.size());
        assertEquals(2, bag(game).size());
        game.press(GameDriver.RIGHT_SOFT);
        game.waitFor("back to play", () -> game.screen() == 5, 5);
    }

    @Test
    public void buyingTakesTheGoldAndFillsTheBagButNotPastEightItems() {
        int[] peach = {0, 2, 0};
        // Seven peaches leave room for exactly one purchase before the bag holds eight.
        GameDriver game = continueFrom(8, 3, 1000, TOWN, new int[][] {peach, peach, peach, peach, peach, peach, peach});
        openShop(game);
        game.press('5'); // buy
        game.waitFor("the stock", () -> game.num("GameCanvas.gameState.mainActor.menuMode") == 1, 5);
        game.press('5'); // the first item, raw corn at 100
        // 1000 gold minus the corn's price of 100 gives 900.
        game.waitFor("the corn bought", () -> player(game, "gold") == 900, 5);
        // Index 7 is the eighth slot, so the bought corn is added at the end of the bag.
        assertEquals("Corn", name(bag(game).elementAt(7)));
        // A second purchase with a full bag; the half-second sleep gives a wrong charge time to
        // show up in gold.
        game.press('5');
        GameDriver.sleep(500);
        assertEquals("a full bag takes no gold", 900, player(game, "gold"));
        assertEquals(8, bag(game).size());
    }

    @Test
    public void sellingTheItemChosenInTheRingGivesATenthOfItsPrice() {
        GameDriver game = continueFrom(8, 3, 0, TOWN, new int[][] {{14, 1, 0}, {0, 2, 0}});
        openShop(game);
        game.press('6'); // sell
        game.press('5');
        game.waitFor("the ring to choose from", () -> game.num("GameCanvas.gameState.mainActor.menuMode") == 2, 5);
        game.press('5'); // the pot, in front
        game.waitFor("the price asked", () -> game.num("GameCanvas.gameState.mainActor.menuMode") == 3, 5);
        game.press('5'); // yes
        // Gold goes from 0 to 20, a tenth of a price of 200.
        game.waitFor("the pot sold", () -> player(game, "gold") == 20, 5);
        assertEquals(1, bag(game).size());
        assertEquals("PeachItem", name(bag(game).elementAt(0)));
    }

    @Test
    public void savingAtTheInnAndContinuingRestoresTheGameAndTheBag() {
        GameDriver game = continueFrom(8, 4, 500, TOWN, new int[][] {{0, 2, 0}, {14, 1, 0}});
        ring(game, "PeachItem");
        game.press('5');
        // The field comes back boxed, so equals compares it with the Integer 1.
        game.waitFor("the peach eaten", () -> game.get(bag(game).elementAt(0), "counter").equals(1), 5);
        game.walkTo(1030, 1090);
        game.waitFor("the player to stand", () -> player(game, "state") == 1, 10);
        game.press('5');
        game.waitFor("the save question", () -> player(game, "state") == 68, 5);
        game.press('5'); // yes
        // confirmChoice 2 is the state the test treats as saved.
        game.waitFor("saved", () -> game.num("GameCanvas.gameState.mainActor.confirmChoice") == 2, 5);
        game.press('5');
        game.press(GameDriver.LEFT_SOFT);
        game.waitFor("the pause menu", () -> game.screen() == 4, 5);
        // From the first entry, 2 wraps round to the last entry.
        game.press('2'); // up to the last entry, back to the main menu
        game.press('5');
        game.waitFor("the question", () -> game.screen() == 24, 5);
        game.press(GameDriver.LEFT_SOFT);
        game.waitFor("the main menu", () -> game.screen() == 3, 10);
        game.chooseContinue();
        // Continue now loads the records written at the inn; the counter of 1 checked below shows
        // the bag came from that save.
        game.waitFor("stage 8 again", () -> game.screen() == 5 && game.num("GameCanvas.gameState.stage") == 8, 60);
        game.waitFor("the player", () -> game.get("GameCanvas.gameState.mainActor") != null, 10);
        assertEquals(4, player(game, "level"));
        assertEquals(500, player(game, "gold"));
        assertEquals(-9, ((int[]) game.get("GameCanvas.gameState.flags"))[2]);
        assertEquals(2, bag(game).size());
        assertEquals("PeachItem", name(bag(game).elementAt(0)));
        assertEquals("the charge eaten before saving", 1, game.get(bag(game).elementAt(0), "counter"));
        assertEquals("IronPot", name(bag(game).elementAt(1)));
    }
}
