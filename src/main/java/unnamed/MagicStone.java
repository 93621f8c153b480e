/*
 * The white magic stone is a consumable whose counter starts at 2, which its description shows as
 * three uses. In state 0, each update decrements the counter, and a call at 0 sets state -1. Draw
 * cycles through four 16-pixel frames and then runs Item's arc movement.
 */
package unnamed;

/**
 * <p>
 * Title:魔法石
 * </p>
 */
public final class MagicStone extends Item {
    public MagicStone(int[] v) {
        super(v);
    }

    public final void update() {
        switch (state) {
            case 0:
                if (counter > 0) {
                    --counter;
                    return;
                } else {
                    setState(-1);
                    return;
                }
        }
    }

    public final int getType() {
        return 5;
    }

    public final void initDefaults() {
        name = "白魔法石";
        counter = 2;
        price = 2500;
        // 2500 / 10 gives 250.
        sellPrice = price / 10;
        super.initDefaults();
    }

    public final String getDescription() {
        return "恢复生命值100%。可使用" + (counter + 1) + "次";
    }

    public final void draw() {
        int transform = facing == 1 ? 0 : 2;
        // Frames 0 to 3 select source x 0, 16, 32 and 48.
        Renderer.drawImage((short) 13, posX, posY, 16 * frame, 0, 16, 16, (byte) 20, (byte) transform, depth, 0);
        ++frame;
        frame %= 4;
        super.updateMovement();
    }

    public final void onCollide(Actor player, Actor entity) {
    }

    public final void updateMovement() {
        super.updateMovement();
    }
}
