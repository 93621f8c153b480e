/*
 * Sets the graphics clip to the stored box, shifted by the camera offset, when drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ClipShape extends Shape
{

	public final void setup(int x, int y, int w, int h, byte anchor)
	{
		setBounds(x, y, w, h, anchor);
	}

	public final void draw(Graphics g, int cx, int cy)
	{
		g.setClip(x - cx, y - cy, width, height);
	}

}
