/*
 * A collectible coin whose count is a random number from 10 to 20, named from that count. It loops
 * a four-frame animation and moves on each draw.
 */
package unnamed;

public final class Coin extends Item
{
	public Coin(int[] parameters)
	{
		super(parameters);
	}
	
	public final void onCollide(Actor other, Actor source) {}
	
	public final void update() {}
	
	public final void initDefaults()
	{
		counter = MathUtil.randomBetween(10, 20);
		// The name is rebuilt from counter here, so it matches the rolled value.
		name = (new StringBuffer())
				.append(counter).append("金币").toString();
		super.initDefaults();
	}
	
	public final int getType() { return 12; }
	
	public final void draw()
	{
		int flip = (facing == 1) ? 0 : 2;
		
		Renderer.drawImage((short) 88,
				this.posX, this.posY,
				this.frame * 16, 0, 16, 16,
				(byte) 20,
				(byte) flip, this.depth, 0);
		this.frame++;
		this.frame %= 4;
		updateMovement();
	}
	
	public final boolean isArrived()
	{
		// tickCount goes up before the test, so this is true once more than 200 calls have been
		// counted.
		if ((++tickCount) > 200) return true;
		return false;
	}
	
}
