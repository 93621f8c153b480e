/*
 * A spell item that counts down in state 0. Each update spends one from counter while it is above
 * zero. The update after it reaches zero moves the item to state -1. With the default counter of
 * 2, that happens on the third update. Collisions have no effect on it.
 */
package unnamed;

public final class ThunderSpell extends Item {
    public ThunderSpell(int[] values) {
        super(values);
    }

    public final void update() {
        switch (this.state) {
            case 0: {
                if (this.counter > 0) {
                    --this.counter;
                    break;
                }
                this.setState(-1);
            }
        }
    }

    public final int getType() {
        return 4;
    }

    public final void initDefaults() {
        this.counter = 2;
        this.name = "\u9668\u77f3\u9b54\u6cd5\u77f3";
        this.price = 2500;
        // 2500 gives a sell price of 250.
        this.sellPrice = this.price / 10;
        super.initDefaults();
    }

    public final String getDescription() {
        // Shows counter + 1 uses, since the state change happens one update after counter reaches
        // zero; the default 2 shows 3.
        return new StringBuffer("\u53ec\u5524\u5de8\u5927\u9668\u77f3\u7684\u9b54\u6cd5\u77f3\u3002\u53ef\u4f7f\u7528").append(this.counter + 1).append("\u6b21").toString();
    }

    public final void draw() {
        // Only facing 1 draws unflipped, the reverse of the rule in FireShieldItem.
        byte flip = (byte)(this.facing == 1 ? 0 : 2);
        // Frames are 16 pixels square side by side, cycling through four.
        Renderer.drawImage((short)7, this.posX, this.posY, 16 * this.frame, 0, 16, 16, (byte)20, flip, this.depth, 0);
        ++this.frame;
        this.frame %= 4;
        super.updateMovement();
    }

    public final void updateMovement() {
        super.updateMovement();
    }

    public final void onCollide(Actor source, Actor receiver) {
    }
}
