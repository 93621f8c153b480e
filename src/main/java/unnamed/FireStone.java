/*
 * An item whose counter starts at 2 and drops by one on each update in state 0. The update after
 * the counter reaches 0 sets state -1. Its description shows counter + 1, so a fresh stone reads
 * 3. It does nothing on collision.
 */
package unnamed;

public final class FireStone extends Item {

	public FireStone(int[] values) {
		super(values);
	}

    public final void update() {
    	switch (state) {
            //--- 初始状态
    		case 0:
                // 减少使用次数
    			if (counter > 0) {
    				counter--;
    			} else {
    				// Starting from 2, two updates bring the counter to 0, so the third update in
    				// state 0 takes this branch.
    				setState(-1);
    			}
    			break;

    		default:
    			break;
    	}
    }

    public final int getType() {
        return 11;
	}

    public final void initDefaults() {
		name = "\u706b\u9b54\u6cd5\u77f3";
        // 使用次数
		counter = 2;
        price = 2500;
        sellPrice = price / 10;
        super.initDefaults();
    }

	public final String getDescription() {
		return "\u53ec\u5524\u706b\u7403\u7684\u9b54\u6cd5\u77f3\u3002\u53ef\u4f7f\u7528" + (counter + 1) + "\u6b21";
	}

    public final void draw() {
        // Here facing 1 is the unflipped case, and any other facing gets transform 2.
        int flip = facing == 1 ? 0 : 2;

        Renderer.drawImage((short) 11, posX, posY, 16 * frame, 0,
                16, 16, (byte) 20,
                (byte) flip, depth, 0);

        frame++;
        frame %= 4;

		super.updateMovement();
	}

    public final void updateMovement() {
        super.updateMovement();
    }

	public final void onCollide(Actor actor, Actor other) {
    }
}
