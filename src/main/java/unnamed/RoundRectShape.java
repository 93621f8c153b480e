/*
 * Fills the stored box in black, with zero corner arcs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class RoundRectShape extends Shape
{

	public final void draw(Graphics g, int cx, int cy)
	{
		g.setColor(0);
		g.fillRoundRect(x - cx, y - cy, width, height, 0, 0);
	}

}
