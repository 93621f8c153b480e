package unnamed;

import javax.microedition.lcdui.Graphics;

final class LineShape extends Shape
{

	private int   color;

	public final void setEndpoints(int x1, int y1, int x2, int y2, int color)
	{

		super.setBounds(x1, y1, x2, y2, (byte) 20);
		this.color = color;
	}

	/**
	 * Width and height hold the second endpoint, so the box starts at the smaller of each pair and
	 * their distance gives its size.
	 */
	public final boolean overlaps(int areaX, int areaY, int areaWidth, int areaHeight)
	{

		return MathUtil.collides(Math.min(x, width), Math.min(y, height), Math.abs(width - x), Math.abs(height - y),
				areaX, areaY,
				areaWidth, areaHeight,
				20);
	}

	/**
	 * Width and height are the second endpoint here, not a size.
	 */
	public final void draw(Graphics g, int cx, int cy)
	{

		g.setColor(color);
		g.drawLine(x - cx, y - cy, width - cx, height - cy);
	}

}
