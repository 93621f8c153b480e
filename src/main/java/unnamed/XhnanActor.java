package unnamed;

public final class XhnanActor extends Npc
{
	
	/**
	 * Top offset 60; neither hit nor body shapes exist, so it never collides.
	 */
	public XhnanActor(int x, int y, int direction)
	{
		super(x, y, direction);
	}
	
	public final void init()
	{
		
		sprite = new Sprite("/data/xhnan.data", (short)207);
		setState(1, false);
		// Assigned after setState, so anything setState reads still sees the earlier topOffset.
		topOffset = 60;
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
