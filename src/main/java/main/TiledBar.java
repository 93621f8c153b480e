/*
 * Draws a framed panel from tileImages, which holds four images and a fill color: top-left corner,
 * bottom-left corner, top edge, left edge, then the color. The right-side pieces are mirrored
 * copies of the left ones, and the bottom edge is the top edge drawn with TRANS_MIRROR_ROT180. The
 * panel size is rounded down to whole edge tiles.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Rect;
import unnamed.ImageLoader;
import unnamed.Shape;

public final class TiledBar extends Shape {
  Rect bounds;
  private int[] tileImages;
  public int totalHeight;

  public TiledBar(int x, int y, int width, int height, int[] tileImages) {
    this(new Rect(x, y, width, height), tileImages);
  }

  private TiledBar(Rect bounds, int[] tileImages) {
    this.bounds = bounds;
    this.tileImages = tileImages;
    Image image = ImageLoader.getImage(this.tileImages[3]);
    // A height of 50 with a 16 px left edge gives 3 rows, so totalHeight is 48.
    int rows = bounds.height / image.getHeight();
    this.totalHeight = rows * image.getHeight();
  }

  public final boolean overlaps(int x, int y, int w, int h) {
    return true;
  }

  public final void draw(Graphics g, int x, int y) {

    // 绘制
    Image imgCornerTopLeft = ImageLoader.getImage(this.tileImages[0]);
    Image imgCornerBottomLeft = ImageLoader.getImage(this.tileImages[1]);
    Image imgEdgeTop = ImageLoader.getImage(this.tileImages[2]);
    Image imgEdgeLeft = ImageLoader.getImage(this.tileImages[3]);
    // Converts bounds to screen coordinates by subtracting the offset passed in as x and y.
    x = this.bounds.x - x;
    y = this.bounds.y - y;
    // A width of 100 with a 20 px top edge gives 5 columns: the right corner goes at x + 100, and
    // 4 top edge tiles fill the space past the left corner.
    int columns = this.bounds.width / imgEdgeTop.getWidth();
    int rows = this.bounds.height / imgEdgeLeft.getHeight();
    g.setColor(this.tileImages[4]);
    // The interior fill starts past the top-left corner and spans (columns - 1) by (rows - 1) edge
    // tiles.
    g.fillRect(x + imgCornerTopLeft.getWidth(), y + imgCornerTopLeft.getHeight(), (columns - 1)
        * imgEdgeTop.getWidth(), (rows - 1) * imgEdgeLeft.getHeight());
    g.drawImage(imgCornerTopLeft, x, y, 0x14);
    g.drawRegion(imgCornerTopLeft, 0, 0, imgCornerTopLeft.getWidth(),
        imgCornerTopLeft.getHeight(), Sprite.TRANS_MIRROR, x + columns * imgEdgeTop.getWidth(), y, 0x14);

    for (int i = 0; i < columns - 1; i++) {
      g
          .drawImage(imgEdgeTop, x + imgCornerTopLeft.getWidth() + i * imgEdgeTop.getWidth(), y,
              20);
      g.drawRegion(imgEdgeTop, 0, 0, imgEdgeTop.getWidth(), imgEdgeTop.getHeight(),
          Sprite.TRANS_MIRROR_ROT180, x + imgCornerTopLeft.getWidth() + i * imgEdgeTop.getWidth(), y + rows
              * imgEdgeLeft.getHeight(), 20);
    }

    for (int i = 0; i < rows - 1; i++) {
      g.drawImage(imgEdgeLeft, x, y + imgCornerTopLeft.getHeight() + i * imgEdgeLeft.getHeight(),
          0x14);
      g.drawRegion(imgEdgeLeft, 0, 0, imgEdgeLeft.getWidth(), imgEdgeLeft.getHeight(), Sprite.TRANS_MIRROR,
          x + columns * imgEdgeTop.getWidth(), y + imgCornerTopLeft.getHeight() + i
              * imgEdgeLeft.getHeight(), 0x14);
    }
    g.drawImage(imgCornerBottomLeft, x, y + rows * imgEdgeLeft.getHeight(), 0x14);
    g.drawRegion(imgCornerBottomLeft, 0, 0, imgCornerTopLeft.getWidth(), imgCornerTopLeft
        .getHeight(), Sprite.TRANS_MIRROR, x + columns * imgEdgeTop.getWidth(), y + rows * imgEdgeLeft.getHeight(), 0x14);
  }
}
