/*
 * Triangle shape, filled or outlined, whose first corner is the shape's own position, with the
 * other two corners and the color stored here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TriangleEffect extends Shape
{

    public TriangleEffect()
    {
    }

    public final void setTriangle(short x1, short y1, short x2, short y2, short x3, short y3, int color, boolean filled)
    {
        // Zero-sized bounds at the first corner with anchor 20, which is TOP|LEFT; the other
        // corners are kept outside the bounds.
        setBounds(x1, y1, 0, 0, (byte)20);
        this.x2 = x2;
        this.x3 = x3;
        this.y2 = y2;
        this.y3 = y3;
        this.color = color;
        this.filled = filled;
    }

    public final void draw(Graphics graphics, int offsetX, int offsetY)
    {
        graphics.setColor(color);
        x -= offsetX;
        y -= offsetY;
        x2 -= offsetX;
        y2 -= offsetY;
        x3 -= offsetX;
        y3 -= offsetY;
        if(filled)
        {
            graphics.fillTriangle(x, y, x2, y2, x3, y3);
        } else
        {
            graphics.drawLine(x, y, x2, y2);
            graphics.drawLine(x, y, x3, y3);
            graphics.drawLine(x2, y2, x3, y3);
        }
    }

    private short x2;

    private short y2;

    private short x3;

    private short y3;

    private int color;

    private boolean filled;
}
