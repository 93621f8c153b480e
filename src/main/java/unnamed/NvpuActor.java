package unnamed;

/**
 * NvpuActor has no hit or body shape, so it cannot deal or take contact hits.
 */
public final class NvpuActor extends Npc {

    /**
     * init runs inside super(), so sprite and topOffset are ready before this constructor's body
     * continues.
     */
    public NvpuActor(int x, int y, int direction) {
        super(x, y, direction);
    }

    protected final Rect createHitShape() {
        return null;
    }

    public final void init() {
        this.sprite = new Sprite("/data/nvpu.data", (short) 174);
        this.setState(1, false);
        // topOffset is set after setState, so this value is the one kept.
        this.topOffset = 90;
    }

    protected final Rect createBodyShape() {
        return null;
    }
}
