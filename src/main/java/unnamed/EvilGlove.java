/*
 * An equipable item that toggles between states 0 and 1 on every update and draws a four-frame
 * animation from image 18. When it collides in state 1 with an actor in state 33, it spends one
 * use, copies that actor's direction, resets its arc from the actor's attributes 0 and 1, and
 * enters state 6. Once uses reach zero, the next collision in state 1 sets state -1 instead.
 */
package unnamed;

public final class EvilGlove extends Item {

    public EvilGlove(int[] values) {
        super(values);
    }

    /**
     * Because the state flips on each call, a collision is only handled on the updates that leave
     * the state at 1.
     */
    public final void update() {
        switch (state) {
            //--- 初始状态
            case 0:
                setState(1);
                break;

            case 1:
                setState(0);
                break;

            default:
                break;
        }
    }

    public final int getType() {
        return 9;
    }

    public final void initDefaults() {
        uses = 5;
        name = "\u6076\u9b54\u624b\u5957";
        price = 800;
        // Sell price is a tenth of the price by integer division: 800 / 10 = 80. These fields are
        // assigned before super.initDefaults() runs.
        sellPrice = price / 10;
        super.initDefaults();
    }

    public final String getDescription() {
        // The text ends with the current uses count, which starts at 5 and drops by one per
        // handled collision.
        return "\u9020\u6210\u4f24\u5bb3\u589e\u52a020%\u3002\u53ef\u88c5\u5907\u3002\u6301\u4e45" + uses;
    }

    public final void draw() {
        // Facing 0 draws unflipped with transform 0, and any other facing uses transform 2.
        int flip = facing == 0 ? 0 : 2;

        Renderer.drawImage((short) 18, posX, posY, 16 * frame, 0,
                16, 21, (byte) 20,
                (byte) flip, depth, 0);

        // The frame cycles 0, 1, 2, 3, 0, selecting the 16-pixel column at 16 * frame.
        frame++;
        frame %= 4;

        // Each draw call also advances movement once.
        super.updateMovement();
    }

    public final void updateMovement() {
        super.updateMovement();
    }

    public final void onCollide(Actor actor, Actor other) {
        switch (state) {
            case 1:
                // With uses at 0, the collision switches to state -1 rather than taking the hit.
                if (uses > 0) {
                    switch (actor.getState()) {
                        case 33:
                            uses--;
                            facing = actor.getDirection();
                            arc.reset(actor.getAttribute(0), actor.getAttribute(1), 4, MathUtil.randomBetween(4, 12));
                            setState(6);
                            break;
                    }
                } else {
                    setState(-1);
                }
                break;

            default:
                break;
        }
    }

}
