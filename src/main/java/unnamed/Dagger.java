/*
 * A throwable dagger: entering state 3 rolls a random value from 5 to 10 and resets its arc. draw
 * shows the second 32-pixel frame while the dagger is in state 3, and setIdle returns a state-3
 * dagger to state 0.
 */
package unnamed;

public final class Dagger extends Item
{
	public Dagger(int[] values)
	{
		super(values);
	}
	
	public final void onCollide(Actor other, Actor source) {}
	
	public final void initDefaults()
	{
		name = "匕首";
		description = "小偷的匕首，可投掷。可使用1次";
		price = 50;
		sellPrice = price / 10;
		super.initDefaults();
	}
	
	public final void update() {}
	
	public final int getType() { return 17; }
	
	
	public final void draw()
	{
		int flip = (facing == 1) ? 0 : 2;
		
		int animOffset = 0;
		switch (state)
		{
			case 3:
				animOffset = 32;
				break;
			
			default: break;
		}
		
		Renderer.drawImage((short) 82,
				this.posX, this.posY,
				animOffset, 0, 32, 21,
				(byte) 20,
				(byte) flip, this.depth, 0);
		updateMovement();
	}
	
	public final void setState(int newState)
	{
		switch (newState)
		{
			case 3:
				value = MathUtil.randomBetween(5, 10);
				arc.reset(posX, posY, 2, 25);
				break;
			default: break;
		}
		super.setState(newState);
	}

	public final void setIdle()
	{
		switch (state)
		{
			case 3:
				// Unlike Bomb, the base setIdle still runs after this state change.
				setState(0); break;
			default: break;
		}
		super.setIdle();
	}	
	
}
