package unnamed;

/**
 * NPC with its own sprite and no hit or body shape.
 */
public final class CmnanActor extends Npc {
    public CmnanActor(int x, int y, int direction) {
        super(x, y, direction);
    }

    public final void init() {
        this.sprite = new Sprite("/data/cmnan.data", (short)66);
        this.setState(1, false);
        // topOffset is set after setState, so any value set during the state change is replaced by
        // 100.
        this.topOffset = 100;
    }

    protected final Rect createHitShape() {
        return null;
    }

    protected final Rect createBodyShape() {
        return null;
    }
}
