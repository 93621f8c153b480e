package unnamed;

/**
 * A point circling its owner actor, 40 above the owner's position; the charge effects draw their
 * flickering lines to it. Angles are in degrees and taken in steps of 24.
 */
public final class Particle {
    // cos and sin of 0, 24, 48 ... 336 degrees, scaled by 1024.
    private static final int[] COS = {1024, 935, 685, 316, -107, -512, -828, -1002, -1002, -828, -512, -107, 316, 685, 935};
    private static final int[] SIN = {0, 416, 761, 974, 1018, 887, 602, 213, -213, -602, -887, -1018, -974, -761, -416};

    private Actor owner;
    private int radius;
    private int angle;
    int x;
    int y;

    public Particle(Actor owner) {
        this.owner = owner;
    }

    /**
     * Only the radius and the start angle are used; flagA, flagB and value are ignored.
     */
    public final void init(boolean flagA, boolean flagB, int radius, int angle, int value) {
        this.radius = radius;
        this.angle = angle;
        x = owner.posX + radius * COS[angle / 24 % 15] / 1024;
        y = owner.posY - 40 - radius * SIN[angle / 24 % 15] / 1024;
    }

    /**
     * Turns 24 degrees a tick around the owner's current position.
     */
    public final void update() {
        angle = (angle + 24) % 360;
        x = owner.posX + radius * COS[angle / 24 % 15] / 1024;
        y = owner.posY - 40 - radius * SIN[angle / 24 % 15] / 1024;
    }
}
