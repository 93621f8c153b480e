/*
 * Mango item with four uses, counted by counter from 3 down to 0. Each update spends a use, but
 * counter stops at 0 rather than removing the item, and the item then reads as a plantable seed in
 * getName and getDescription. draw picks a 20-pixel frame from counter. State 3 starts an arc with
 * a random rise, and leaving state 3 through setIdle removes the item.
 */
package unnamed;

public final class SeedItem extends Item {
	
	
	public SeedItem(int[] data) {
		
		super(data);

	}

	public final void initDefaults() {

		counter = 3;
		price = 200;
		sellPrice = price / 10;

		super.initDefaults();
	}

	public final void onCollide(Actor player, Actor target) { }
	public final void onCollide(Actor actor) { }

	public final void update() {

		// Counter stops at 0, so the used-up item stays as a seed.
		if (counter > 0) counter--;
	}

	public final int getType() {
		return 13;
	}

	public final void draw() {

		int transform = facing == 1 ? 0 : 2;

		int frameX = 0;

		// Counter 3 keeps frameX 0; counters 2, 1 and 0 use 20, 40 and 60.
		switch (counter) {
			case 0:
				frameX = 60;
				break;
			case 1:
				frameX = 40;
				break;
			case 2:
				frameX = 20;
				break;
		}

		Renderer.drawImage((short) 123, posX, posY, frameX, 0, 20, 21, (byte) 20, (byte) transform, depth, 0);
		updateMovement();

	}

	public final void setState(int state) {

		switch (state) {
			case 3:
				// Drift 4 and a random rise from randomBetween(4, 12) give each throw a different
				// height.
				arc.reset(posX, posY, 4, MathUtil.randomBetween(4, 12));
				break;
		}

		super.setState(state);
	}

	public final void setIdle() {

		switch (this.state) {
			// Idling out of state 3 removes the item instead of resting it.
			case 3:
				setState(-1);
				break;
			default:
				super.setIdle();
				break;
		}
	}

	public final String getName() {

		switch (counter) {
			case 0:
				return "芒果种子";
		}

		return "芒果";
	}

	public final String getDescription() {

		switch (counter) {
			case 0:
				return "吃剩的芒果核，可种植";
		}

		// Unlike the other items this shows counter itself, so counter 1 reads "1".
		return "恢复生命值20%。可使用" + counter + "次";
	}

}
