/*
 * Draws an outlined or filled rectangle in a stored colour at the stored box, shifted by the
 * camera offset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class RectShape extends Shape
{

	private int   color;
	private boolean filled;

	public final void setStyle(int x, int y, int width, int height, byte align, int color, boolean filled)
	{
		super.setBounds(x, y, width, height, align);
		this.color = color;
		this.filled = filled;

	}

	public final void draw(Graphics g, int cx, int cy)
	{
		g.setColor(color);
		if (filled)
			g.fillRect(x - cx, y - cy, width, height);
		else g.drawRect(x - cx, y - cy, width, height);

	}

}
