/*
 * An item that toggles between states 0 and 1 on each update. In state 1 it reacts to collisions
 * with a source in state 58. Every such hit deals damage to the receiver. Every third hit spends
 * one use, turns the item to the source's direction and moves it to state 6. With no uses left it
 * goes to state -1 instead.
 */
package unnamed;

public final class FireShieldItem extends Item {
    public FireShieldItem(int[] values) {
        super(values);
    }

    public final void update() {
        switch (this.state) {
            case 0: {
                this.setState(1);
                break;
            }
            case 1: {
                this.setState(0);
                break;
            }
        }
    }

    public final int getType() {
        return 7;
    }

    public final void initDefaults() {
        this.uses = 5;
        this.counter = 3;
        this.name = "\u706b\u7130\u76fe";
        this.price = 500;
        // One tenth of the price: 500 gives 50.
        this.sellPrice = this.price / 10;
        super.initDefaults();
    }

    public final String getDescription() {
        // The shown text ends with the remaining uses.
        return new StringBuffer("\u9632\u5fa1\u65f6\u53cd\u5f39\u706b\u7130\u4f24\u5bb3\u7684\u76fe\u3002\u53ef\u88c5\u5907\u3002\u6301\u4e45").append(this.uses).toString();
    }

    public final void draw() {
        // Facing 0 draws unflipped; any other facing uses transform 2.
        byte flip = (byte)(this.facing == 0 ? 0 : 2);
        // Frames are 15 pixels wide side by side, so frame 3 starts at x 45.
        Renderer.drawImage((short)16, this.posX, this.posY, 15 * this.frame, 0, 15, 21, (byte)20, flip, this.depth, 0);
        ++this.frame;
        this.frame %= 4;
        super.updateMovement();
    }

    public final void updateMovement() {
        super.updateMovement();
    }

    public final void onCollide(Actor source, Actor receiver) {
        switch (this.state) {
            case 1: {
                if (this.uses > 0) {
                    switch (source.getState()) {
                        case 58: {
                            // Counter starts at 3, so hits one and two only deal damage; the third
                            // also spends a use and resets the counter.
                            if (--this.counter <= 0) {
                                this.counter = 3;
                                --this.uses;
                                this.facing = source.getDirection();
                                this.setState(6);
                            }
                            receiver.takeDamage(2, 1, 0);
                            return;
                        }
                        default: {
                            return;
                        }
                    }
                }
                this.setState(-1);
            }
        }
    }
}
