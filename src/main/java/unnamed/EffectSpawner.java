/*
 * Each helper builds an Effect through one of three Effect constructors and appends it to the
 * shared EffectRegistry.entries list, so effects are kept in spawn order.
 */
package unnamed;

/**
 * <p>
 * Title:效果发射器
 * </p>
 */
public final class EffectSpawner implements EffectRegistry {
    public static boolean paused;

    /**
     * 实例化效果..
     */
    public static void spawnEffect(Actor actor, byte type, byte variant, int x, int y) {
        Effect effect = new Effect(actor, type, variant, x, y);
        EffectRegistry.entries.addElement(effect);
    }

    // 实例化效果..
    public static void spawnEffectWithSubType(Actor actor, byte type, int x, int y, int subType) {
        Effect effect = new Effect(actor, type, x, y, subType);
        EffectRegistry.entries.addElement(effect);
    }

    /**
     * 实例化旗效果..
     */
    public static void spawnFlagEffect(byte type, int x, int y, boolean flag) {
        Effect effect = new Effect(type, x, y, false);
        EffectRegistry.entries.addElement(effect);
    }
}
