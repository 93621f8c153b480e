package unnamed;

/**
 * Enemy with its own sprite and no hit or body shape.
 */
public final class ThirdStage extends Enemy {
    public ThirdStage(int x, int y, int direction) {
        super(x, y, direction);
    }

    public final void init() {
        this.sprite = new Sprite("/data/cmnan.data", (short)66);
        this.setState(1, false);
        this.topOffset = 100;
    }

    protected final Behavior createHitShape() {
        return null;
    }

    protected final Behavior createBodyShape() {
        return null;
    }
}
