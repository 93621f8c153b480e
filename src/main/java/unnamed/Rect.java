package unnamed;

/**
 * Axis-aligned rectangle with its top-left corner at x, y. Edges that only touch count as
 * contact, so a trigger box resting on the feet line still meets the body.
 */
public final class Rect {
    public int x;

    public int y;

    public int width;

    public int height;

    /**
     * A Rect built with no arguments has zero size at 0, 0.
     */
    public Rect() {
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final boolean intersects(Rect other) {
        // Anchor 20 is TOP | LEFT, which matches the top-left corner held in x and y.
        return MathUtil.collides(x, y, width, height, other.x, other.y, other.width, other.height, 20);
    }
}
