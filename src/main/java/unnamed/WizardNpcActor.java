package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * NPC that draws itself and, while scriptedWalk is set in state 2, walks to its target point before
 * moving on to state 44.
 */
public final class WizardNpcActor extends Npc {
    public WizardNpcActor(int x, int y, int direction) {
        super(x, y, direction);
    }

    public final void init() {
        this.sprite = new Sprite("/data/wizard.data", (short)206);
        this.topOffset = 50;
        this.setState(1, false);
    }

    public final void paint(Graphics g) {
        // Direction 1 draws the sprite unflipped and any other direction uses transform 2.
        byte transform = (this.direction == 1 ? (byte)0 : (byte)2);
        Renderer.drawSprite(this.sprite, this.posX, this.posY, transform, this.sprite.getSequence(), this.sprite.getFrame(), 9, 0);
    }

    protected final Rect createHitShape() {
        return null;
    }

    protected final Rect createBodyShape() {
        return null;
    }

    public final void update() {
        switch (this.state) {
            case 2:
                // State 2 only moves while the scriptedWalk flag is set, so clearing the flag stops the
                // walk.
                if (!this.scriptedWalk) break;
                // An equal posX leaves direction unchanged, so a purely vertical walk keeps the
                // last facing.
                if (this.posX < this.markX) {
                    this.direction = 1;
                } else if (this.posX > this.markX) {
                    this.direction = 0;
                }
                // Moves at most 10 per call; the scriptedWalk flag is cleared before setState so this
                // branch cannot fire twice.
                if (this.moveTowards(this.markX, this.markY, 10)) {
                    this.scriptedWalk = false;
                    this.setState(44, false);
                }
                break;
        }
        // Runs on every call, whatever the state, after the walk step.
        super.update();
    }

    public final void handleMessage(Interactive other) {
        switch (this.state) {
            // Only state 45 reacts to a message, turning to face the sender; the cast throws if
            // other is not an Actor.
            case 1: {
                break;
            }
            case 45: {
                this.faceTarget((Actor)other);
                break;
            }
        }
    }

    /**
     * States 1 and 44 share sequence 0, and states 0 and 2 share sequence 1.
     */
    public final void onStateChange(int newState) {
        // Any other state, such as 45, keeps the current sequence.
        switch (newState) {
            case 1:
            case 44:
                this.sprite.setSequence(0);
                break;
            case 0:
            case 2:
                this.sprite.setSequence(1);
                break;
        }
    }

    /**
     * Adds the offsets straight to the position, with no clamping.
     */
    public final void move(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
    }
}
