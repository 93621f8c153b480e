/*
 * Draws a region of a loaded image at the stored box shifted by the camera offset. load looks up
 * the image, sizes the box and keeps the source offset and transform; draw renders that region and
 * drops the image reference, so every draw needs a fresh load.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageShape extends Shape
{

	private Image image;
	private short sourceX;
	private short sourceY;
	private int transform;
	
	/**
	 * regionWidth and regionHeight are the size of the region; -1 means the image's whole width or
	 * height.
	 */
	public final void load(short id, int x, int y, int srcX, int srcY, int regionWidth, int regionHeight, byte anchor, byte transform)
	{
		
		this.image = ImageLoader.getImage(id);
		// The size is resolved before setBounds so the anchor applies to the real region size.
		if (regionWidth == -1) regionWidth = (short)image.getWidth();
		if (regionHeight == -1) regionHeight = (short)image.getHeight();

		super.setBounds(x, y, regionWidth, regionHeight, anchor);

		this.sourceX = (short)srcX;
		this.sourceY = (short)srcY;
		this.transform = transform;
	}
	
	public final void draw(Graphics g, int cx, int cy)
	{

		g.drawRegion(image, sourceX, sourceY, width, height, transform, x - cx, y - cy, anchor);
		// Releasing the image after one draw lets the pooled shape hold no image between frames.
		image = null;
	}

}
