package unnamed;

import javax.microedition.lcdui.Graphics;

final class ArcShape extends Sprite2
{

	public final void draw(Graphics g, int cx, int cy)
	{
		// Color 0 is black; the arc's start and sweep angles are both 0.
		g.setColor(0);

		// Shifts the stored position into screen coordinates, and the shift stays in x and y after
		// drawing.
		x -= cx;
		y -= cy;

		g.drawArc(x, y, width, height, 0, 0);

	}

}
