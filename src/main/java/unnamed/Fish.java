/*
 * An item whose counter holds its stage. Stage 4 is the starting stage, with its own name and
 * description. Each update then counts down 4 to 3 to 2 to 1 to 0, and state -1 is set at 0. The
 * counter picks both the text shown and which 22-pixel column of image 126 is drawn.
 */
package unnamed;

public final class Fish extends Item {

    public Fish(int[] values) {
        super(values);
    }

    public final void initDefaults() {
        counter = 4;
        price = 150;
        sellPrice = price / 10;
        super.initDefaults();
    }

    public final void onCollide(Actor actor, Actor other) {
    }

    public final void update() {
        // The step from 4 to 3 matches the general decrement. Once the counter is 0 it stays 0,
        // and state -1 is set again on every later update. Going from 1 to 0 sets state -1 in that
        // same update.
        if (counter == 4) {
            counter = 3;
        } else if (counter > 0) {
            counter--;
        }
        if (counter == 0) {
            setState(-1);
        }
    }

    public final int getType() {
        return 19;
    }

    public final void draw() {
        int flip = facing == 1 ? 0 : 2;

        int srcX = 0; // 相对于图片左上角的 X 坐标
        int srcWidth = 22; // 宽度(像素)
        // Stages 3, 2, 1 and 0 map to columns 22, 44, 66 and 88. Stage 4 matches no case and keeps
        // srcX 0 with width 22. Stage 0's column is one pixel narrower, at 21.
        switch (counter) {
            case 0:
                srcX = 88;
                srcWidth = 21;
                break;
            case 1:
                srcX = 66;
                srcWidth = 22;
                break;
            case 2:
                srcX = 44;
                srcWidth = 22;
                break;
            case 3:
                srcX = 22;
                srcWidth = 22;
                break;
        }

        Renderer.drawImage((short) 126, posX, posY, srcX, 0,
                srcWidth, 21, (byte) 20,
                (byte) flip, depth, 0);

        // Drawing also advances movement on every call.
        updateMovement();
    }

    public final String getName() {
        String result = "\u70e4\u9c7c";
        switch (counter) {
            case 4:
                result = "\u751f\u9c7c";
                break;
        }
        return result;
    }

    public final String getDescription() {
        // Counter 4 gets the first-stage text. Any other value appends the counter, so it reads 3
        // after the first update.
        switch (counter) {
            case 4:
                return "\u751f\u7684\u9c7c\uff0c\u53ef\u4ee5\u70f9\u996a\u6210\u4e3a\u70e4\u9c7c\u3002\u98df\u6750";
            default:
                return "\u6062\u590d\u751f\u547d\u503c40%\u3002\u53ef\u4f7f\u7528" + counter + "\u6b21";
        }
    }
}
