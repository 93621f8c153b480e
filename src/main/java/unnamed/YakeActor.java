/*
 * Non-colliding NPC with the yake sprite, starting in state 1 with a top offset of 100.
 */
package unnamed;

public final class YakeActor extends Npc
{

	public YakeActor(int x, int y, int direction)
	{
		super(x, y, direction);
	}
	
	public final void init()
	{
		
		sprite = new Sprite("/data/yake.data", (short)210);
		setState(1, false);
		topOffset = 100;
	}
	
	protected final Rect createHitShape()
	{
		return null;
	}
	
	protected final Rect createBodyShape()
	{
		return null;
	}

}
