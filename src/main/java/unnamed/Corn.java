/*
 * Corn is a consumable item whose counter gives its form: 3 is raw, and 2 down to 0 mean the
 * cooked form with counter + 1 uses left. Each update steps the counter down; the first call turns
 * raw into cooked at 2, and a call at 0 sets state -1. The name, description and drawn image are
 * all chosen from that same counter.
 */
package unnamed;

public final class Corn extends Item {

    public final void initDefaults() {
        counter = 3;
        price = 100;
        // One tenth of 100, so 10.
        sellPrice = price / 10;
        // Item's constructor calls this override last, so position and state are already set when
        // the base class checks for state 6.
        super.initDefaults();
    }

    public final int getType() {
        return 16;
    }

    public final String getName() {
        switch (counter) {
            case 0:
            case 1:
            case 2:
            default:
                return "烤玉米";
            case 3:
                return "生玉米";
        }
    }

    public final String getDescription() {
        switch (counter) {
            case 0:
            case 1:
            case 2:
            default:
                return "恢复生命值30%。可使用" + (counter + 1) + "次";
            case 3:
                return "生的玉米，可以烹饪成为烤玉米。食材";
        }
    }

    public final void draw() {
        // Facing 1 passes flip value 0, and any other facing passes 2.
        int flip = facing == 1 ? 0 : 2;
        int srcX = 0;
        // Each use moves the source image one 22-pixel column right: counter 3 keeps 0 (raw), 2
        // gives 22, 1 gives 44 and 0 gives 66.
        switch (counter) {
            case 0:
                srcX = 66;
                break;
            case 1:
                srcX = 44;
                break;
            case 2:
                srcX = 22;
                break;
            case 3:
                break;
        }

        Renderer.drawImage((short) 125, posX, posY, srcX, 0, 22, 20, (byte) 20, (byte) flip, depth, 0);
        // Movement advances once per draw call.
        updateMovement();
    }

    public final void update() {
        if (counter == 3) {
            counter = 2;
            return;
        }

        if (counter > 0) {
            counter--;
        } else {
            setState(-1);
        }
    }

    public Corn(int[] values) {
        super(values);
    }

    public final void onCollide(Actor player, Actor entity) {
    }
}
