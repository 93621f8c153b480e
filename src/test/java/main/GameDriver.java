package main;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator inside the test JVM, presses keys as a player does and reads
 * the game's state through the MIDlet's own class loader.
 */
public final class GameDriver {
    /**
     * Digit keys are sent as their char codes ('5' is 53); these negative codes go to keyPressed
     * as they stand.
     */
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5;

    /**
     * Every start builds a new loader, so classes must be looked up through this one to reach this
     * run's statics rather than an earlier test's.
     */
    private final ClassLoader loader;

    private GameDriver(ClassLoader loader) {
        this.loader = loader;
    }

    /** Starts a fresh MIDlet (a new class loader, so fresh statics) and waits for its canvas. */
    public static GameDriver start() {
        // Kept so the wait below ends only on a MIDlet other than one left by an earlier test in
        // this JVM.
        final Object old = MIDletBridge.getCurrentMIDlet();
        // The emulator runs on its own thread so this one is free to poll for the MIDlet.
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--resizableDevice", "240", "320", "main.GameMIDlet"});
            }
        }).start();
        // Thirty seconds for the MIDlet to appear, then thirty more for the canvas.
        long end = System.currentTimeMillis() + 30000;
        while (MIDletBridge.getCurrentMIDlet() == null || MIDletBridge.getCurrentMIDlet() == old) {
            if (System.currentTimeMillis() > end) {
                fail("the MIDlet did not start");
            }
            sleep(50);
        }
        GameDriver game = new GameDriver(MIDletBridge.getCurrentMIDlet().getClass().getClassLoader());
        // get returns null rather than throwing while the static is still unset, so this can poll
        // from the first moment.
        game.waitFor("the canvas", () -> game.get("GameCanvas.instance") != null, 30);
        return game;
    }

    /** Starts the game and answers the sound question with music off, up to the main menu. */
    public static GameDriver toMenu() {
        GameDriver game = start();
        game.waitFor("the start screen", () -> game.screen() == 0, 10);
        game.press('5');
        game.waitFor("the sound question", () -> game.screen() == 109, 10);
        game.press(RIGHT_SOFT);
        game.waitFor("the main menu", () -> game.screen() == 3, 60);
        return game;
    }

    /** From the main menu: Continue with this save in the record store, up to play. */
    public static GameDriver continueFrom(int stage, int level, int gold, int exp, int[] flags, int[][] items) {
        GameDriver game = toMenu();
        // Three ints per item, so every row of items needs at least three; two items give six
        // ints, 24 bytes.
        int[] data = new int[items.length * 3];
        for (int i = 0; i < items.length; i++) {
            System.arraycopy(items[i], 0, data, i * 3, 3);
        }
        game.record("gz1", data);
        // The fifth int is the item count, which must match the triples just written to gz1; flags
        // needs at least three entries.
        game.record("gz0", new int[] {stage, level, gold, exp, items.length, flags[0], flags[1], flags[2]});
        game.chooseContinue();
        // Both must hold, so a play screen on another stage does not end the wait.
        game.waitFor("play on stage " + stage, () -> game.screen() == 5 && game.num("GameCanvas.gameState.stage") == stage, 60);
        return game;
    }

    /** On the main menu: moves to Continue and chooses it. */
    public void chooseContinue() {
        // The index is read again after every press: 4 while above Continue, 6 while below it.
        while (num("GameCanvas.instance.menuIndex") != 1) {
            press(num("GameCanvas.instance.menuIndex") > 1 ? '4' : '6');
        }
        press('5');
    }

    /** Writes one record as the game's SaveSlot does: little-endian ints in record 1. */
    public void record(String name, int[] data) {
        byte[] bytes = new byte[data.length * 4];
        for (int i = 0; i < bytes.length; i++) {
            // Byte i is bits 8*(i&3) of int i>>2, low byte first: 300 (0x12C) becomes 0x2C, 0x01,
            // 0, 0.
            bytes[i] = (byte) (data[i >> 2] >>> ((i & 3) << 3));
        }
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            // A store's first record gets id 1, so a store with records is overwritten in place
            // and an empty one gets record 1.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // Any record store failure fails the test.
            throw new AssertionError(e);
        }
    }

    public int screen() {
        return num("GameCanvas.instance.screen");
    }

    /** Presses and releases a key, holding it for two frames. */
    public void press(int key) {
        // The gap after the release lets a following press be seen as a new press.
        hold(key, 200);
        sleep(100);
    }

    public void hold(int key, int millis) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(key);
        sleep(millis);
        display.keyReleased(key);
    }

    /** A double tap: a second press within a few frames. */
    public void doubleTap(int key) {
        // The second press comes 150 ms after the first starts.
        hold(key, 90);
        sleep(60);
        hold(key, 150);
        sleep(100);
    }

    public interface Condition {
        boolean holds();
    }

    public void waitFor(String what, Condition condition, int seconds) {
        // The long literal keeps seconds * 1000 from overflowing int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        // A condition that already holds returns at once, with no sleep.
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                // The screen in the message shows where a timeout got stuck.
                fail("timed out waiting for " + what + " (screen " + get("GameCanvas.instance.screen") + ")");
            }
            sleep(40);
        }
    }

    /** Presses key every half second until the condition holds. */
    public void pressUntil(int key, String what, Condition condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out pressing " + key + " for " + what + " (screen " + get("GameCanvas.instance.screen") + ")");
            }
            // Each round is a 300 ms press plus 200 ms, about half a second.
            press(key);
            sleep(200);
        }
    }

    /**
     * Answers what the script asks, as a player does: closes or pages a dialog with 5, presses the
     * digit a key prompt shows, or double-taps it. Returns false when nothing was asked.
     */
    public boolean answer() {
        // A speaker's message is closed before any key prompt is looked at.
        Object speaker = get("GameCanvas.gameState.target");
        if (speaker != null && get(speaker, "message") != null) {
            press('5');
            return true;
        }
        if (num("KeyInput.comboActive") == 0) {
            return false;
        }
        // A cursor below 10 names a digit key: 3 gives '3'. The left cursor is held, the right one
        // double-tapped, and left is checked first.
        if (num("KeyInput.leftCursor") < 10) {
            hold('0' + num("KeyInput.leftCursor"), 300);
            sleep(100);
            return true;
        }
        if (num("KeyInput.rightCursor") < 10) {
            doubleTap('0' + num("KeyInput.rightCursor"));
            return true;
        }
        return false;
    }

    /** Walks until lo < x < hi, in steps sized to the distance. */
    public void walkTo(int lo, int hi) {
        // At most 60 tries before failing.
        for (int i = 0; i < 60; i++) {
            int x = num("GameCanvas.gameState.mainActor.posX");
            if (x > lo && x < hi) {
                return;
            }
            // A short tap walks a fixed distance, which can step over a narrow window back and
            // forth for ever; every third tap is held longer to break that rhythm.
            hold(x <= lo ? '6' : '4', Math.max(i % 3 == 2 ? 200 : 100, Math.min(1500, (Math.abs((lo + hi) / 2 - x) - 25) * 9)));
            sleep(300);
        }
        fail("could not walk between " + lo + " and " + hi + " (at " + get("GameCanvas.gameState.mainActor.posX") + ")");
    }

    /**
     * One step of a fight as a player fights it: breaks free of a grab with 5, guards while the
     * boss attacks by holding the key that points away from it, else walks up and strikes with 5.
     */
    public void fight() {
        Object boss = get("GameCanvas.gameState.bossActor");
        if (boss == null) {
            sleep(100); // beaten since the caller looked
            return;
        }
        // Positive when the boss stands at a larger x than the player.
        int dx = (Integer) get(boss, "posX") - num("GameCanvas.gameState.mainActor.posX");
        if (num("GameCanvas.gameState.mainActor.state") == 67) {
            hold('5', 50); // each press counts once, so mash
            sleep(50);
        } else if (bossAttacks(boss)) {
            DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
            int away = dx > 0 ? '4' : '6';
            display.keyPressed(away);
            // The guard lasts while the boss attacks, but no longer than two seconds.
            long end = System.currentTimeMillis() + 2000;
            while (bossAttacks(boss) && System.currentTimeMillis() < end) {
                sleep(20);
            }
            display.keyReleased(away);
        } else if (Math.abs(dx) > 40) {
            // The arena holds the player between cameraX and 290 past it (Actor.move); a boss
            // beyond that edge is lured in by a step back.
            int x = num("GameCanvas.gameState.mainActor.posX"), left = num("GameCanvas.gameState.cameraX");
            if (dx < 0 ? x <= left : x >= left + 290) {
                hold(dx > 0 ? '4' : '6', 600);
            } else {
                hold(dx > 0 ? '6' : '4', 100);
            }
        } else {
            // Within 40 of the boss: strike.
            hold('5', 250);
        }
    }

    /** The states in which a boss attacks and the player can guard (PlayerEntity.checkGuardInput). */
    private boolean bossAttacks(Object boss) {
        // The state field must hold an Integer; the cast fails on anything else.
        switch ((Integer) get(boss, "state")) {
            case 6: case 7: case 9: case 30: case 31:
                return true;
            default:
                return false;
        }
    }

    /** Reads a path such as "GameCanvas.gameState.mainActor.posX"; the first part names a class. */
    public Object get(String path) {
        String[] parts = path.split("\\.");
        Object value = null;
        Class<?> type = type(parts[0]);
        // The second part is a static field and later parts are instance fields of each value's
        // runtime class. A null on the way returns null: with gameState null,
        // "GameCanvas.gameState.stage" gives null.
        for (int i = 1; i < parts.length && (i == 1 || value != null); i++) {
            value = field(i == 1 ? null : value, i == 1 ? type : value.getClass(), parts[i]);
        }
        return value;
    }

    public Object get(Object target, String path) {
        for (String part : path.split("\\.")) {
            // Unlike get(String), a null partway through throws here.
            target = field(target, target.getClass(), part);
        }
        return target;
    }

    public int num(String path) {
        Object value = get(path);
        // A boolean reads as 1 or 0; a null value throws.
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).intValue();
    }

    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        // One dot names a static ("MusicPlayer.enabled"); more dots resolve the owner first, which
        // must not be null.
        Object owner = path.indexOf('.') == dot ? null : get(path.substring(0, dot));
        Class<?> type = owner == null ? type(path.substring(0, dot)) : owner.getClass();
        try {
            field(type, path.substring(dot + 1)).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a method on a game object (or a static one, when target is a class name). */
    public Object call(Object target, String name, Object... args) {
        Class<?> type = target instanceof String ? type((String) target) : target.getClass();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Only the name and argument count are matched, and the first match from the
                // subclass upward is called.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        // A class name as target calls a static method; any thrown exception fails
                        // the test.
                        return m.invoke(target instanceof String ? null : target, args);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    public Class<?> type(String simpleName) {
        // main. is tried before unnamed.; loading also runs the class's static initializers.
        for (String pkg : new String[] {"main.", "unnamed."}) {
            try {
                return Class.forName(pkg + simpleName, true, loader);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new AssertionError("no class " + simpleName);
    }

    private static Object field(Object target, Class<?> type, String name) {
        try {
            return field(type, name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        // Walks up the superclasses, so inherited fields are found; private ones are opened for
        // access.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name + " in " + type);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching it cleared; the sleep may end early.
            Thread.currentThread().interrupt();
        }
    }
}
