/*
 * Ice magic stone item with three uses, tracked by counter from 2 down to 0. While in state 0 each
 * update spends one use and removes the item after the last. draw cycles through four 16-pixel
 * frames mirrored by facing.
 */
package unnamed;

public final class IceItem extends Item {

	public IceItem(int[] data) {
		super(data);
	}

	public final void update() {

		switch (state) {
			case 0:
				if (counter > 0) {
					counter--;
				}
				else {
					setState(-1);
				}
				break;
		}

	}

	public final void initDefaults() {

		counter = 2;
		name = "冰魔法石";
		price = 2500;
		sellPrice = price / 10;

		super.initDefaults();
	}

	public final String getDescription() {
		// Shows counter + 1 because counter 0 is still the last use.
		return "召唤冰块的魔法石。可使用" + (counter + 1) + "次";
	}

	public final int getType() {
		return 3;
	}

	public final void draw() {

		int flip = facing == 1 ? 0 : 2;

		int frameX = frame * 16;

		Renderer.drawImage((short) 8, posX, posY, frameX, 0, 16, 16, (byte) 20, (byte) flip, depth, 0);
		frame++;
		// The frame wraps 0 to 3, so frameX steps 0, 16, 32, 48.
		frame %= 4;

		super.updateMovement();

	}

	public final void updateMovement() {

		super.updateMovement();
	}

	public final void onCollide(Actor actor, Actor other) { }

}
