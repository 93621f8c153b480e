package unnamed;

/**
 * A zone fixed on one x anchor; in range, every update it draws the key cursor with count 2 at
 * anchorX, 100 below the clip top.
 */
public final class CatchZone
{
	private int anchorX, floorY; 
	public boolean inRange;

	public CatchZone(int x, int y)
	{
		anchorX = x;
		floorY = y;
	}
	
	public final void update()
	{
		Renderer.drawImage(186, anchorX, floorY, 10, 0);
		if (this.inRange)
			main.GameCanvas.gameState.drawCursor(
					anchorX, Renderer.getClipY() + 100,
					2);
	}
	
	public final boolean canCatch(Actor target)
	{
		// A catch needs the target's y minus 45 below floorY, and the zone must also be in range.
		if (target.posY - 45 > floorY
				&& inRange) return true;
		return false;
	}
	
	public final void checkProximity(Interactive target)
	{
		Actor actor = (Actor)target;
		
		// The range test uses x only: the target's x minus 20 must be within 19 pixels of the
		// anchor.
		if (Math.abs((actor.posX - 20) - anchorX)
				< 20
				)
		{
			inRange = true;
			return;
		}
		inRange = false;
	}
	
}
