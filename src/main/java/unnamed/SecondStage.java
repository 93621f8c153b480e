package unnamed;

/**
 * Enemy with its own sprite and no hit or body shape.
 */
public final class SecondStage extends Enemy {
    public SecondStage(int x, int y, int direction) {
        super(x, y, direction);
    }

    public final void init() {
        this.sprite = new Sprite("/data/xhnv.data", (short)208);
        // The state is set before topOffset, unlike in WizardStage.
        this.setState(1, false);
        this.topOffset = 70;
    }

    protected final Behavior createHitShape() {
        return null;
    }

    protected final Behavior createBodyShape() {
        return null;
    }
}
