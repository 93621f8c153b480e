package unnamed;

/**
 * NPC with its own sprite and no hit or body shape.
 */
public final class XhnvActor extends Npc {
    public XhnvActor(int x, int y, int direction) {
        super(x, y, direction);
    }

    public final void init() {
        this.sprite = new Sprite("/data/xhnv.data", (short)208);
        // The state is set before topOffset, unlike in WizardNpcActor.
        this.setState(1, false);
        // The offset is 70 here, against 50, 60 and 100 for the wizard, Xhnan and Yake actors.
        this.topOffset = 70;
    }

    protected final Rect createHitShape() {
        return null;
    }

    protected final Rect createBodyShape() {
        return null;
    }
}
