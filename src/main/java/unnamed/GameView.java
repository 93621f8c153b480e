/*
 * Canvas base that routes painting and key events to abstract handlers for each screen, chosen by
 * the screen field. run loops forever: it sleeps frameDelay milliseconds, then calls advanceFrame,
 * which requests a repaint and counts frames. setScreen remembers the previous screen, and hiding
 * the canvas during gameplay switches it to the pause screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class GameView extends Canvas
    implements Runnable
{

    /**
     * frameDelay is static, so constructing any view sets the shared sleep to 80 ms.
     */
    public GameView(MIDlet midlet)
    {
        frameDelay = 80;
    }

    public static final int getFrameCount()
    {
        return frameCount;
    }

    public void setScreen(int newScreen)
    {
        previousScreen = screen;
        screen = newScreen;
    }

    protected abstract void drawExitConfirm(Graphics graphics);

    protected abstract void drawMainMenu(Graphics graphics);

    protected abstract void drawLoading();

    protected abstract void drawGameplay(Graphics graphics);

    protected abstract void drawHelp();

    protected abstract void drawPauseMenu();

    protected abstract void drawSystemScreen(Graphics graphics);

    protected abstract void drawAbout();

    protected abstract void drawIntro(Graphics graphics);

    /**
     * Dispatches on the current screen; some screens draw through the Renderer's layers instead of
     * the Graphics. Layers are sorted, rendered and flushed on every paint no matter which screen
     * is shown.
     */
    public void paint(Graphics graphics)
    {
        switch(screen)
        {
        case 0:
            drawSystemScreen(graphics);
            break;

        case 3:
            drawMainMenu(graphics);
            break;

        case 4:
            drawPauseMenu();
            break;

        case 5:
            drawGameplay(graphics);
            break;

        case 6:
            drawHelp();
            break;

        case 7:
            drawAbout();
            break;

        case 8:
            drawExitConfirm(graphics);
            break;

        case 9:
            drawLoading();
            break;

        case 11:
            drawIntro(graphics);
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

    /**
     * Forwards presses with pressed set to true. Screens 1, 2 and 9 to 13 ignore keys, and the
     * system and exit-confirm handlers get no press flag.
     */
    protected void keyPressed(int keyCode)
    {
        switch(screen)
        {
        case 0:
            onKeySystemScreen();
            break;

        case 1:
        case 2:
        default:
            break;

        case 4:
            onKeyPause(keyCode, true);
            break;

        case 3:
            onKeyMainMenu(keyCode, true);
            break;

        case 5:
            onKeyGameplay(keyCode, true);
            break;

        case 6:
            onKeyHelp(keyCode, true);
            break;

        case 7:
            onKeyAbout(keyCode, true);
            break;

        case 8:
            onKeyExitConfirm(keyCode);
            break;

        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            break;
        }
    }

    /**
     * Mirror of keyPressed with pressed set to false, so the system screen and exit confirm also
     * react to each release.
     */
    protected void keyReleased(int keyCode)
    {
        switch(screen)
        {
        case 0:
            onKeySystemScreen();
            break;

        case 1:
        case 2:
        default:
            break;

        case 4:
            onKeyPause(keyCode, false);
            break;

        case 3:
            onKeyMainMenu(keyCode, false);
            break;

        case 5:
            onKeyGameplay(keyCode, false);
            break;

        case 6:
            onKeyHelp(keyCode, false);
            break;

        case 7:
            onKeyAbout(keyCode, false);
            break;

        case 8:
            onKeyExitConfirm(keyCode);
            break;

        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            break;
        }
    }

    protected abstract void onKeySystemScreen();

    protected abstract void onKeyMainMenu(int keyCode, boolean pressed);

    protected abstract void onKeyPause(int keyCode, boolean pressed);

    protected abstract void onKeyHelp(int keyCode, boolean pressed);

    protected abstract void onKeyAbout(int keyCode, boolean pressed);

    protected abstract void onKeyExitConfirm(int keyCode);

    protected abstract void onKeyGameplay(int keyCode, boolean pressed);

    /**
     * The platform calls this when the canvas is hidden. Only gameplay (5) switches to pause (4),
     * and setScreen stores 5 as previousScreen.
     */
    protected void hideNotify()
    {
        if(screen == 5)
        {
            setScreen(4);
        }
    }

    /**
     * repaint only queues a paint, so frameCount counts ticks of the loop, not finished paints.
     */
    protected void advanceFrame()
    {
        repaint();
        frameCount++;
    }

    /**
     * Never returns; an interrupted sleep is swallowed and the frame still advances.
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
