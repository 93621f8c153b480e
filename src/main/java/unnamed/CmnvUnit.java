package unnamed;

/**
 * An NPC with no hit or body shape, so nothing can collide with it.
 */
public final class CmnvUnit extends Npc {

    public CmnvUnit(int x, int y, int direction) {
        super(x, y, direction);
    }

    public final void init() {
        super.sprite = new Sprite("/data/cmnv.data", (short) 67);
        super.setState(1, false);
        // Its head is 70 above its feet.
        super.topOffset = 70;
    }

    protected final Rect createHitShape() {
        return null;
    }

    protected final Rect createBodyShape() {
        return null;
    }
}
