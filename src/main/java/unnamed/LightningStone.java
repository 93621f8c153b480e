/*
 * Tracks an item's remaining uses in counter: initDefaults starts it at 2, the description reports
 * counter + 1, and each update in state 0 spends one until it reaches 0, then sets state -1. draw
 * animates a four-frame strip and then runs movement.
 */
package unnamed;

public final class LightningStone extends Item {

    /**
     * 返回物品描述.
     */
    public final String getDescription() {
        return new StringBuffer("召唤闪电的魔法石。可使用").append(this.counter + 1)
                .append("次").toString();
    }

    public final void initDefaults() {
        this.counter = 2;
        this.name = "电魔法石";
        this.price = 2500;
        // The sell price is a tenth of the price: 2500 gives 250.
        this.sellPrice = this.price / 10;
        super.initDefaults();
    }

    public final void onCollide(Actor actor, Actor other) {
    }

    public final void draw() {
        int flip = this.facing == 1 ? 0 : 2;
        // Frames are 16-pixel cells side by side, so frame 3 reads from x 48; frame then wraps
        // back to 0.
        Renderer.drawImage((short) 12, this.posX, this.posY, 16 * this.frame, 0, 16, 16, (byte) 20, (byte) flip, depth, 0);
        ++this.frame;
        this.frame %= 4;
        super.updateMovement();
    }

    public final int getType() {
        return 2;
    }

    public final void updateMovement() {
        super.updateMovement();
    }

    public final void update() {
        switch (this.state) {
            case 0:
                if (this.counter > 0) {
                    --this.counter;
                    break;
                }
                this.setState(-1);
                break;
        }
    }

    public LightningStone(int[] metadata) {
        super(metadata);
    }
}
