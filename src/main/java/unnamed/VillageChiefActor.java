/*
 * Non-player character with its own sprite sheet and no collision shapes; after the base drawing,
 * it shows part of image 89 above its head for damage values -9, -8 and -5.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class VillageChiefActor extends Npc
{

	public VillageChiefActor(int x, int y, int direction)
	{
		super(x, y, direction);
		
	}

	public final void paint(Graphics g)
	{
		super.paint(g);

        switch(this.damage)
        {
            case -9:
                Renderer.drawImage((short) 89, posX, (posY - topOffset) - 10, 0, 0, 6, 20, (byte) 20, (byte) 0, 9, 0);
                return;

            case -8:
                Renderer.drawImage((short) 89, posX, (posY - topOffset) - 10, 6, 0, 6, 20, (byte) 20, (byte) 0, 9, 0);
                return;

            case -5:
                Renderer.drawImage((short) 89, posX, (posY - topOffset) - 10, 12, 0, 12, 20, (byte) 20, (byte) 0, 9, 0);
                break;

            default:
                break;
        }
    }

	/**
	 * Both shapes are null, so overlaps never reports contact involving this actor.
	 */
	protected final Rect createHitShape()
	{
		return null;
	}

	protected final Rect createBodyShape()
	{
		return null;
	}

	/**
	 * Loads the sprite, idles in state 1 and sets topOffset to 70, which paint uses to place the
	 * overhead image.
	 */
	public final void init()
	{
		sprite = new Sprite("/data/cunzhang.data", (short)68);
        setState(1, false);
        topOffset = 70;
	}
	
}
