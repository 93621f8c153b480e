/*
 * An equippable item that flips between states 0 and 1 on each update and draws a four-frame
 * animation. On a collision in state 1 with the player in state 33, it spends a use, takes the
 * player's direction and enters state 6. Once no uses remain, a collision in state 1 sends it to
 * state -1.
 */
package unnamed;

public final class Necklace extends Item
{
	public Necklace(int[] parameters)
	{
		super(parameters);
	}
	
	public final void update()
	{
		switch (state)
		{
			case 0: setState(1); break;
			case 1: setState(0); break;
			default: break;
		}
	}
	
	public final int getType() { return 8; }
	
	public final void initDefaults()
	{
		uses = 5;
		name = "宝石项链";
		price = 800;
		// With price 800 the sell price is 80, a tenth of the price.
		sellPrice = price / 10;
		super.initDefaults();
	}
	
	public final String getDescription()
	{
		// The description shows the remaining uses, for example 5 right after initDefaults.
		return new StringBuffer("受到伤害减少20%。可装备。持久").append(uses).toString();
	}
	
	public final void draw()
	{
		int srcY = 0,
		
		flip = (facing == 0) ?
				0 : 2;
		
		Renderer.drawImage(
				(short) 17, posX, posY,
				frame * 16, srcY, 16, 21, (byte) 20,
				(byte) flip, depth, 0);
		frame++;
		frame %= 4;
		updateMovement();
	}
	
	public final void updateMovement()
	{
		switch (state)
		{
			case 4: if (timer > 0) timer--; break;
			default: break;
		}
		super.updateMovement();
	}
	
	public final void onCollide(Actor player, Actor target)
	{
		switch (state)
		{
			case 1:
				// Because update alternates states, a collision only counts on ticks that leave
				// the necklace in state 1.
				if (uses > 0)
				{
					switch (player.getState())
					{
						case 33:
							uses--;
							this.facing = player.getDirection();
							setState(6); break;
						default: break;
					}
				} else {
					setState(-1);
				}
			default: break;
		}
	}
}
