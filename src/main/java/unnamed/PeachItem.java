/*
 * Peach item with three uses that shows as a smaller sprite as it is used up. Each update spends
 * one use (counter 2 down to 0) and removes the item after the last. draw picks an 18-by-17 frame
 * from counter.
 */
package unnamed;

public final class PeachItem extends Item {

	public PeachItem(int[] data) {
		super(data);
	}

	public final void initDefaults() {

		counter = 2;
		name = "桃子";
		price = 50;
		sellPrice = price / 10;

		super.initDefaults();
	}

	public final void onCollide(Actor player, Actor target) { }

	public final String getDescription() {
		return "恢复生命值10%。可使用" + (counter + 1) + "次";
	}
	public final void draw() {

		int transform = facing == 1 ? 0 : 2;

		int frameX = 0;

		// Counter 2 keeps frameX 0, counter 1 uses 18 and counter 0 uses 34.
		switch (counter) {
			case 0:
				frameX = 34;
				break;
			case 1:
				frameX = 18;
				break;
		}

		Renderer.drawImage((short) 190, posX, posY, frameX, 0, 18, 17, (byte) 20, (byte) transform, depth, 0);
		super.updateMovement();
	}

	public final void update() {

		if (counter > 0) {
			counter--;
		}
		else {
			setState(-1);
		}

	}

	public final void updateMovement() {

		super.updateMovement();
	}

	public final int getType() {
		return 0;
	}

}
