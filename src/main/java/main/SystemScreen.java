package main;

import javax.microedition.lcdui.Graphics;

/**
 * The start screen (screen 0) and the page shown before exit (screen 444). Both paint the whole
 * back buffer directly.
 */
public final class SystemScreen
{
    private static GameCanvas canvas;

    /**
     * The canvas is static, so the most recently built screen's canvas serves every static call,
     * and onKey needs one built first.
     */
    public SystemScreen(GameCanvas gameCanvas)
    {
        canvas = gameCanvas;
    }

    public static void draw(Graphics graphics)
    {
        graphics.setColor(0);
        // The fill and the centre point 120, 160 match a 240 by 320 area.
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        // Anchor 17 is HCENTER | TOP, so the text is centred on x 120.
        graphics.drawString("按任意键开始", 120, 160, 17);
    }

    /**
     * Any key press leads on to the sound question (109); a key release comes as -1111111 and is
     * ignored.
     */
    public static void onKey(int key)
    {
        if (key == -1111111)
        {
            return;
        }
        canvas.setScreen(109);
    }

    /**
     * The soft keys are handled by the canvas: left opens more games and then exits, right exits.
     */
    public static void drawExit(Graphics graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        graphics.setColor(16777215);
        // Anchors 36 and 40 are BOTTOM | LEFT and BOTTOM | RIGHT, which pin the two labels to the
        // bottom corners.
        graphics.drawString("更多游戏", 10, 310, 36);
        graphics.drawString("退出", 230, 310, 40);
    }
}
