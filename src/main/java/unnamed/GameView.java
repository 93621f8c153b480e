package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class GameView extends Canvas
    implements Runnable
{

    public GameView(MIDlet midlet)
    {
        frameDelay = 80;
    }

    public static final int getFrameCount()
    {
        return frameCount;
    }

    /**
     * Stores the screen being left so it can be returned to later.
     */
    public void setScreen(int newScreen)
    {
        previousScreen = screen;
        screen = newScreen;
    }

    protected abstract void drawTitle(Graphics graphics);

    protected abstract void drawGame(Graphics graphics);

    protected abstract void updateTransition();

    protected abstract void drawPause(Graphics graphics);

    protected abstract void updateMenu();

    protected abstract void updateGame();

    protected abstract void drawMap(Graphics graphics);

    protected abstract void updatePause();

    protected abstract void drawOverlay(Graphics graphics);

    /**
     * Dispatches on the current screen; some screens only run update logic here instead of
     * drawing. Layers are sorted, rendered and flushed on every paint no matter which screen is
     * shown.
     */
    public void paint(Graphics graphics)
    {
        switch(screen)
        {
        case 0:
            drawMap(graphics);
            break;

        case 3:
            drawGame(graphics);
            break;

        case 4:
            updateGame();
            break;

        case 5:
            drawPause(graphics);
            break;

        case 6:
            updateMenu();
            break;

        case 7:
            updatePause();
            break;

        case 8:
            drawTitle(graphics);
            break;

        case 9:
            updateTransition();
            break;

        case 11:
            drawOverlay(graphics);
            break;

        case 1:
        case 2:
        case 10:
        case 12:
        case 13:
        default:
            break;
        }
        Renderer.sortLayers();
        Renderer.render(graphics);
        Renderer.flush();
    }

    protected void keyPressed(int keyCode)
    {
        switch(screen)
        {
        case 0:
            handleSelect();
            break;

        case 1:
        case 2:
        default:
            break;

        case 4:
            onKeyPause(keyCode, true);
            break;

        case 3:
            onKeyGame(keyCode, true);
            break;

        case 5:
            onKeyShop(keyCode, true);
            break;

        case 6:
            onKeyMap(keyCode, true);
            break;

        case 7:
            onKeyDialog(keyCode, true);
            break;

        case 8:
            onKeyTap(keyCode);
            break;

        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            break;
        }
    }

    protected void keyReleased(int keyCode)
    {
        switch(screen)
        {
        case 0:
            handleSelect();
            break;

        case 1:
        case 2:
        default:
            break;

        case 4:
            onKeyPause(keyCode, false);
            break;

        case 3:
            onKeyGame(keyCode, false);
            break;

        case 5:
            onKeyShop(keyCode, false);
            break;

        case 6:
            onKeyMap(keyCode, false);
            break;

        case 7:
            onKeyDialog(keyCode, false);
            break;

        case 8:
            onKeyTap(keyCode);
            break;

        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            break;
        }
    }

    protected abstract void handleSelect();

    protected abstract void onKeyGame(int keyCode, boolean pressed);

    protected abstract void onKeyPause(int keyCode, boolean pressed);

    protected abstract void onKeyMap(int keyCode, boolean pressed);

    protected abstract void onKeyDialog(int keyCode, boolean pressed);

    protected abstract void onKeyTap(int keyCode);

    protected abstract void onKeyShop(int keyCode, boolean pressed);

    /**
     * When the canvas is hidden during screen 5, the view switches to screen 4, whose key handler
     * is onKeyPause.
     */
    protected void hideNotify()
    {
        if(screen == 5)
        {
            setScreen(4);
        }
    }

    protected void advanceFrame()
    {
        repaint();
        frameCount++;
    }

    /**
     * Never returns. Each frame sleeps frameDelay (80 ms), then requests a repaint and counts the
     * frame. An interrupted sleep just starts the next frame early.
     */
    public final void run()
    {
        do
        {
            try
            {
                Thread.sleep(frameDelay);
            }
            catch (Exception exception) { }
            advanceFrame();
        } while(true);
    }

    protected int previousScreen;

    protected int screen;

    private static int frameDelay;

    protected static int frameCount;
}
