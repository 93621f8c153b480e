/*
 * The thorn shield starts with 5 uses of durability and a hit counter of 3. Update toggles the
 * state between 0 and 1. Only in state 1 does onCollide react: when the player's state is 58, the
 * entity takes 1 damage and the counter drops, and every third such hit resets the counter, spends
 * one use, and launches the shield in state 6 facing the player's direction. A collision in state
 * 1 with no uses left sets state -1.
 */
package unnamed;

/**
 * <p>
 * Title:盾牌
 * </p>
 */
public final class Shield extends Item {
    public Shield(int[] v) {
        super(v);
    }

    public final void update() {
        switch (state) {
            case 0:
                setState(1);
                return;
            case 1:
                setState(0);
        }

    }

    public final int getType() {
        return 10;
    }

    public final void initDefaults() {
        uses = 5;
        counter = 3;
        name = "荆棘盾";
        price = 1000;
        sellPrice = price / 10;
        super.initDefaults();
    }

    public final String getDescription() {
        return "防御时可反弹伤害的盾。可装备。持久" + uses;
    }

    public final void draw() {
        // Unlike the other items, facing 0 passes transform 0 here.
        int transform = facing == 0 ? 0 : 2;
        Renderer.drawImage((short) 14, posX, posY, 15 * frame, 0, 15, 21, (byte) 20, (byte) transform, depth, 0);
        ++frame;
        frame %= 4;
        updateMovement();
    }

    public final void updateMovement() {
        switch (state) {
            case 4:
                // State 4 falls through, so Item's movement still runs after the timer step; the
                // timer stops at 0.
                if (timer > 0) {
                    --timer;
                }
            default:
                super.updateMovement();
        }
    }

    public final void onCollide(Actor player, Actor entity) {
        switch (state) {
            case 1:
                // The return sits inside this branch, so state -1 is reached only when uses is 0
                // or less.
                if (uses > 0) {
                    switch (player.getState()) {
                        case 58:
                            --counter;
                            if (counter <= 0) {
                                counter = 3;
                                --uses;
                                facing = player.getDirection();
                                setState(6);
                            }

                            entity.takeDamage(1, 0, 0);
                    }
                    return;
                }

                setState(-1);
        }
    }
}
