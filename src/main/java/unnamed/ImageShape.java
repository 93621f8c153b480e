package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageShape extends Sprite2
{

	private Image image;
	private short sourceX;
	private short sourceY;
	private int alpha;
	
	/**
	 * rot and scale are the width and height of the region; -1 means the image's whole width or
	 * height.
	 */
	public final void load(short id, int x, int y, int sx, int sy, int rot, int scale, byte flip, byte alpha)
	{
		
		this.image = ImageLoader.getImage(id);
		if (rot == -1) rot = (short)image.getWidth();
		if (scale == -1) scale = (short)image.getHeight();

		super.setBounds(x, y, rot, scale, flip);

		this.sourceX = (short)sx;
		this.sourceY = (short)sy;
		this.alpha = alpha;
	}
	
	public final void draw(Graphics g, int cx, int cy)
	{

		// Drops the image after one draw, so load must be called again before the next draw.
		g.drawRegion(image, sourceX, sourceY, width, height, alpha, x - cx, y - cy, anchor);
		image = null;
	}

}
