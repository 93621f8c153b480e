/*
 * Meat's counter gives its form: 4 is raw, 3 to 1 are cooked with that many uses, and 0 is a
 * leftover bone. Update steps the counter down to 0 and stops there without changing the state.
 * Entering state 3 throws the meat: it picks a random value, which Item.onCollide uses as damage,
 * and restarts the arc. Draw shows an animated four-frame image while thrown, and on landing
 * setIdle brings the state back to 0.
 */
package unnamed;

public final class Meat extends Item {
    public Meat(int[] v) {
        super(v);
    }

    /**
     * At counter 0 nothing changes, so the bone stays.
     */
    public final void update() {
        if (counter == 4) {
            counter = 3;
            return;
        } else if (counter > 0) {
            --counter;
            return;
        }
    }

    public final void initDefaults() {
        counter = 4;
        price = 200;
        // One tenth of the price, so 20 here.
        sellPrice = price / 10;
        super.initDefaults();
    }

    public final int getType() {
        return 20;
    }

    /**
     * Whichever branch runs, the item ends in state 0.
     */
    public final void setIdle() {
        switch (state) {
            case 3:
                setState(0);
                break;
        }
        super.setIdle();
    }

    public final void onCollide(Actor player, Actor target) {
    }

    public final void setState(int state) {
        switch (state) {
            case 3: {
                // Entering state 3 picks a value from 1 to 4 and restarts the arc with 2 and
                // 20.
                value = MathUtil.randomBetween(1, 5);
                arc.reset(posX, posY, 2, 20);
                break;
            }
        }

        // Item still stores the state and handles state 6.
        super.setState(state);
    }

    public final String getName() {
        switch (counter) {
            case 0:
                return "肉骨头";
            case 1:
            case 2:
            case 3:
            default:
                return "烤肉";
            case 4:
                return "生肉";
        }
    }

    public final String getDescription() {
        switch (counter) {
            case 0:
                return "吃剩的肉骨头，可投掷。可使用1次";
            case 1:
            case 2:
            case 3:
            default:
                // The counter is shown directly here, so counter 3 reads as 3 uses.
                return "恢复生命值50%。可使用" + counter + "次";
            case 4:
                return "生的肉，可以烹饪成为烤肉。食材";
        }
    }

    public final void draw() {
        int transform = (facing == 1) ? 0 : 2;
        int srcX = 0;
        // Counter 4 keeps source x 0 (raw), and each lower count moves the image 17 pixels right,
        // up to 68 for the bone.
        switch (counter) {
            case 0:
                srcX = 68;
                break;
            case 1:
                srcX = 51;
                break;
            case 2:
                srcX = 34;
                break;
            case 3:
                srcX = 17;
                break;
        }

        // The four-frame animation advances only while in state 3.
        if (state == 3) {
            Renderer.drawImage((short) 81, posX, posY, frame * 22, 0, 22, 22, (byte) 20, (byte) transform, depth, 0);
            frame++;
            frame %= 4;
        } else {
            Renderer.drawImage((short) 127, posX, posY, srcX, 0, 17, 22, (byte) 20, (byte) transform, depth, 0);
        }
        updateMovement();
    }
}
