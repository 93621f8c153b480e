/*
 * The mushroom is a consumable whose counter starts at 2. Each update decrements it, and a call at
 * 0 sets state -1; the description shows counter + 1 uses. Draw picks a 20-pixel source column
 * from the counter and then runs Item's movement.
 */
package unnamed;

public final class Mushroom extends Item {
    public Mushroom(int[] v) {
        super(v);
    }

    public final void onCollide(Actor player, Actor entity) {
    }

    public final void update() {
        if (counter > 0) {
            --counter;
        } else {
            setState(-1);
        }

    }

    public final void initDefaults() {
        counter = 2;
        name = "蘑菇";
        price = 100;
        sellPrice = price / 10;
        super.initDefaults();
    }

    public final String getDescription() {
        return "恢复体力值100%。可使用" + (counter + 1) + "次";
    }

    public final int getType() {
        return 1;
    }

    public final void draw() {
        int transform = facing == 1 ? 0 : 2;
        int srcX = 0;
        // Counter 1 gives source x 20 and counter 0 gives 40; any other count keeps 0.
        switch (counter) {
            case 0:
                srcX = 40;
                break;
            case 1:
                srcX = 20;
        }

        Renderer.drawImage((short) 163, posX, posY, srcX, 0, 20, 20, (byte) 20, (byte) transform, depth, 0);
        updateMovement();
    }
}
