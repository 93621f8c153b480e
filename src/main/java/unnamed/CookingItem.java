/*
 * Seasoning item with fixed name, description and price. It removes itself on its first update and
 * draws one image mirrored by facing.
 */
package unnamed;

public final class CookingItem extends Item {

	public CookingItem(int[] data) {
		
		super(data);
	}

	public final void onCollide(Actor actor, Actor other) { }
	public final void update() {

		setState(-1);
	}

	public final int getType() {
		return 15;
	}

	public final void initDefaults() {

		name = "胡椒面";
		description = "烹饪用的作料。";
		price = 100;
		// Sell price is a tenth of the buy price, here 10.
		sellPrice = price / 10;

		super.initDefaults();
	}

	public final void draw() {

		int flip = facing == 1 ? 0 : 2;

		Renderer.drawImage(132, posX, posY, (byte) 20, (byte) flip, depth, 0);

		updateMovement();
	}

}
