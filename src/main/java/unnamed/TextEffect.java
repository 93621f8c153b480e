/*
 * Text shape whose bounds come from the font's string width and height, drawn in its color and
 * shifted by the view offset.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TextEffect extends Shape
{

    public TextEffect()
    {
    }

    public final void setText(int x, int y, byte anchor, String value, int textColor, Font font)
    {
        setBounds(x, y, font.stringWidth(value), font.getHeight(), anchor);
        text = value;
        color = textColor;
    }

    public final void draw(Graphics graphics, int offsetX, int offsetY)
    {
        graphics.setColor(color);
        // Anchor 20 is TOP|LEFT, whatever anchor setBounds was given.
        graphics.drawString(text, x - offsetX, y - offsetY, 20);
    }

    private String text;

    private int color;
}
