/*
 * WeibingActor is an Npc whose init loads its sprite from a data file, sets state 1 and gives it
 * 100 health. Both shape factories return null, so it has no hit rectangle and no body rectangle.
 */
package unnamed;

/**
 * <p>
 * Title:武器
 * </p>
 */
public final class WeibingActor extends Npc {
    public WeibingActor(int x, int y, int direction) {
        super(x, y, direction);
    }

    public final void init() {
        sprite = new Sprite("/data/weibing.data", (short) 0xCD);
        setState(1, false);
        health = 100;
    }

    protected final Rect createHitShape() {
        return null;
    }

    protected final Rect createBodyShape() {
        return null;
    }
}
