/*
 * An equippable shield item whose update swaps state between 0 and 1 on each call. In state 1 with
 * uses left, a collision while the owner is in state 58 calls takeDamage(0, 3, 0) on the attacker.
 * Every third such collision spends one use, turns the shield to the owner's direction and sets
 * state 6. draw renders a four-frame strip and then runs updateMovement.
 */
package unnamed;

public final class IceShield extends Item {

    public IceShield(int[] args) {
        super(args);
    }

    public final void update() {
        switch (super.state) {
            case 0:
                super.setState(1);
                break;
            case 1:
                super.setState(0);
                break;
        }
    }

    public final int getType() {
        return 6;
    }

    public final void initDefaults() {
        super.uses = 5;
        // Collisions left before the next use is spent; it is reset to 3 each time it reaches 0,
        // so 5 uses last 15 counted collisions.
        super.counter = 3;
        super.name = "冰盾";
        super.price = 1000;
        // One tenth of the price: 1000 gives a sell price of 100.
        super.sellPrice = super.price / 10;
        super.initDefaults();
    }

    public final String getDescription() {
        return "防御时可冻结敌人的盾。可装备。持久" + uses;
    }

    public final void draw() {
        byte flip = (byte) (super.facing == 0 ? 0 : 2);
        Renderer.drawImage((short) 15, super.posX, super.posY, 15 * super.frame, 0, 15, 21, (byte) 20, flip, super.depth, 0);
        super.frame++;
        super.frame %= 4;
        updateMovement();
    }

    public final void updateMovement() {
        switch (super.state) {
            case 4:
                if (timer > 0) {
                    super.timer--;
                }
                break;
        }
        super.updateMovement();
    }

    public final void onCollide(Actor owner, Actor attacker) {
        switch (super.state) {
            case 1:
                if (super.uses > 0) {
                    switch (owner.getState()) {
                        case 58:
                            if(--counter <= 0) {
								counter = 3;
								uses--;
								super.facing = owner.getDirection();
								super.setState(6);
                            }
                            attacker.takeDamage(0, 3, 0);
                            break;

                    }
                } else {
                    // Any collision in state 1 after the last use is spent sets state -1.
                    super.setState(-1);
                }
                break;
            case 6:
                break;
        }
    }
}
