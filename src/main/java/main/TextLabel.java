/*
 * Draws a single string with a one-pixel shadow, scrolled up by whole text lines.
 */
package main;

import javax.microedition.lcdui.Graphics;

import unnamed.Renderer;
import unnamed.Shape;

public final class TextLabel extends Shape {
  private String text;
  private int originX;
  private int originY;
  public int scrollOffset;
  private int color;
  private int lineHeight;
  int timer;

  public TextLabel(String text, int originX, int originY, int color) {
    this.lineHeight = Renderer.getFont().getHeight();
    this.text = text;
    this.originX = originX;
    this.originY = originY;
    this.color = color;
  }

  public final void draw(Graphics g, int offsetX, int offsetY) {
    int x = originX;
    int y = originY;
    g.setColor(0);
    // Draws a black copy at the origin, then the colored copy one pixel up and left; scrollOffset
    // 2 with a 12 px font raises both by 24 px.
    g.drawString(this.text, x, y - (this.scrollOffset * this.lineHeight), 0x14);
    g.setColor(color);
    g.drawString(this.text, x - 1, (y - 1) - (this.scrollOffset * this.lineHeight), 20);
  }

  public final boolean overlaps(int x, int y, int w, int h) {
    return true;
  }
}
