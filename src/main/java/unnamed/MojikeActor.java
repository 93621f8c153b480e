package unnamed;

public final class MojikeActor extends Npc
{
	public MojikeActor(int x, int y, int direction)
	{
		super(x, y, direction);
	}
	
	/**
	 * Npc's constructor runs this, so it sees position and direction already set.
	 */
	public final void init()
	{
		// The sprite is built before setState(1) because Npc's state hook switches its sequence.
		this.sprite = new Sprite("/data/mojike.data", (short)164);
		setState(1, false);
		topOffset = 70;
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
