/*
 * Draws horizontal strips of repeated images as a scrolling background. Each row holds an image
 * id, a y position for the strip's bottom edge and a scroll divisor. Each strip is tiled from an
 * offset derived from the camera x. overlaps reports an overlap for any area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledBackground extends Shape
{
	
	private int[][]   rows = {{}};
	
	public TiledBackground(int[][] rows)
	{
		
		this.rows = rows;
	}
	
	public final void draw(Graphics g, int cx, int cy)
	{
		
		for (int i = 0; i < rows.length; i++)
		{
			int rowY = rows[i][1] - cy;
			
			Image image = ImageLoader.getImage(rows[i][0]);
			
			int w = image.getWidth();
			int speed = rows[i][2];
			
			int startX;
			// A divisor below 1 fixes the row in place; otherwise cx 300, divisor 2 and width 64
			// give 150 % 64 = 22, so tiling starts at -22.
			if (speed < 1) startX = 0;
			else startX = -((cx/speed) % w);

			// The copy count is the clip height divided by the tile width, plus two to cover the
			// partial tiles at both edges.
			int count = Renderer.getClipHeight() / w + 2;
			for (int j = 0; j < count; j++)
			{
				// Anchor 36 is BOTTOM|LEFT, so rowY marks the strip's bottom edge.
				g.drawImage(image, startX + j * w, rowY, 36);
			}
		}
		
	}
	
	public final boolean overlaps(int x1, int y1, int x2, int y2)
	{
		return true;
	}

}
