package unnamed;

import javax.microedition.lcdui.Graphics;

final class ArcShape extends Shape
{

	public final void draw(Graphics g, int cx, int cy)
	{
		// Color 0 is black; the arc's start and sweep angles are both 0.
		g.setColor(0);

		// Draws at the stored position shifted into screen coordinates; the stored position is kept.
		g.drawArc(x - cx, y - cy, width, height, 0, 0);

	}

}
