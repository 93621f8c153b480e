/*
 * A throwable item: entering state 3 resets its flight arc, and setIdle moves a flying bomb to
 * state 4. In state 4, draw cycles a three-frame animation and updateMovement spends one use per
 * call until the bomb goes to state -1. Each draw call also advances movement.
 */
package unnamed;

public final class Bomb extends Item
{
	public Bomb(int[] values)
	{
		super(values);
	}
	
	public final void onCollide(Actor other, Actor source) {}
	
	public final void initDefaults()
	{
		uses = 20;
		name = "炸弹";
		description = "威力巨大的炸弹，可投掷。可使用1次";
		price = 50;
		// With price 50 the sell price is 5.
		sellPrice = price / 10;
		super.initDefaults();
	}
	
	public final void update() {}
	
	public final void setIdle()
	{
		switch (state)
		{
			case 3:
				setState(4); break;
			default: super.setIdle(); break;
		}
	}
	
	public final void setState(int newState)
	{
		switch (newState)
		{
			case 3:
				// The arc is reset before the base setState runs, so it starts from the bomb's
				// current position.
				arc.reset(posX, posY, 2, 16); break;
			default: break;
		}
		super.setState(newState);
	}
	
	public final int getType() { return 18; }
	
	public final void onCollide(Actor target)
	{
	}
	
	public final void draw()
	{
		int flip = (facing == 1) ? 0 : 2;
		
		switch (state)
		{
			case 3:
				Renderer.drawImage((short) 83,
					this.posX, this.posY,
					13, 0, 14, 14,
					(byte) 20,
					(byte) flip, this.depth, 0);
				
				break;
			case 4:
				Renderer.drawImage((short) 84,
					this.posX, this.posY,
					this.frame * 18, 0, 18, 16,
					(byte) 20,
					(byte) flip, this.depth, 0);
				this.frame++;
				this.frame %= 3;
				break;
			default:
				Renderer.drawImage((short) 83,
					this.posX, this.posY,
					0, 0, 13, 14,
					(byte) 20,
					(byte) flip, this.depth, 0);
				break;
		}
		updateMovement();
	}
	
	public final void updateMovement()
	{
		switch (state)
		{
			case 4:
				// initDefaults sets uses to 20, so state 4 lasts 20 calls and the 21st call sends
				// the bomb to state -1.
				if (this.uses > 0)
				{
					uses--;
				} else {
					setState(-1);
				}
			default: break;
		}
		
		super.updateMovement();
	}

}
