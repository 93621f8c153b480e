/*
 * An item with two stages held in counter, 1 and then 0, plus a uses count that is spent first.
 * Each update takes one from uses if any remain; otherwise it drops counter from 1 to 0, where it
 * stays. The counter selects the name, the description and which 24-pixel column of image 129 is
 * drawn. Entering state 3 rolls a random value and resets the arc from the pot's position, and
 * setIdle returns state 3 to 0.
 */
package unnamed;

public final class IronPot extends Item {

    public IronPot(int[] values) {
        super(values);
    }

    public final void initDefaults() {
        counter = 1;
        uses = 0;
        price = 200;

        sellPrice = price / 10;
        super.initDefaults();
    }

    public final void onCollide(Actor actor, Actor other) {
    }

    public final void update() {
        // With uses at 0 from initDefaults, the first update takes counter straight to 0. If uses
        // were 2, counter would change only on the third update.
        if (counter > 0) {
            if (uses > 0) {
                uses--;
            } else {
                counter--;
            }
        }
    }

    public final int getType() {
        return 14;
    }

    public final void draw() {
        int flip = facing == 1 ? 0 : 2;

        int srcX = 0; // 相对于图片左上角的 X 坐标
        // Counter 1 draws column 0, and counter 0 draws column 24.
        switch (counter) {
            case 0:
                srcX = 24;
                break;
        }

        Renderer.drawImage((short) 129, posX, posY, srcX, 0,
                24, 17, (byte) 20,
                (byte) flip, depth, 0);

        updateMovement();
    }

    public final void setIdle() {
        // State 3 is changed to 0 before the base idle handling runs.
        switch (state) {
            case 3:
                setState(0);
                break;

            default:
                break;
        }
        super.setIdle();
    }

    public final void setState(int state) {
        // The parameter shadows the field, so this switch tests the requested state. Value and arc
        // are set before super.setState applies it.
        switch (state) {
            case 3:
                value = MathUtil.randomBetween(1, 5);
                arc.reset(posX, posY, 2, 20);
                break;
        }
        super.setState(state);
    }

    public final String getName() {
        String result = "\u574f\u9505";
        switch (counter) {
            case 1:
                result = "\u94c1\u9505";
                break;
        }
        return result;
    }

    public final String getDescription() {
        switch (counter) {
            case 1:
                return "\u70f9\u996a\u7528\u7684\u9505\uff0c\u70f9\u996a\u540e\u4f1a\u574f\u6389\u3002";
            default:
                return "\u70f9\u996a\u574f\u6389\u7684\u9505\uff0c\u53ef\u6295\u63b7\u3002\u53ef\u4f7f\u75281\u6b21";
        }
    }
}
