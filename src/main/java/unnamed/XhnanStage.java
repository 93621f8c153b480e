package unnamed;

public final class XhnanStage extends Enemy
{
	
	/**
	 * Top offset 60; neither hit nor body shapes exist, so it never collides.
	 */
	public XhnanStage(int x, int y, int direction)
	{
		super(x, y, direction);
	}
	
	public final void init()
	{
		
		sprite = new Sprite("/data/xhnan.data", (short)207);
		setState(1, false);
		topOffset = 60;
	}
	
	protected final Behavior createHitShape()
	{
		return null;
	}
	
	protected final Behavior createBodyShape()
	{
		return null;
	}

}
