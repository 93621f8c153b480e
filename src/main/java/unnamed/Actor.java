/*
 * Base for on-screen characters: it holds position, health, score and state, moves with edge
 * limits, builds and caches the collision shapes that subclasses supply, and exposes fields
 * through numeric attribute keys. overlaps reads the attacker's cached hit shape and the target's
 * cached body shape, and both stay cached until resetShapeCache clears their flags. move breaks
 * large steps into small ones and calls onLanded and onFellOut, which subclasses override to
 * react. drawMessage and updateMessage work as a pair to show a speech bubble: drawMessage builds
 * the text, pager and frame on first use and queues them with the Renderer each frame, and
 * updateMessage pages through the text and then clears the message and resumes the game.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;
import main.KeyInput;
import main.LevelData;
import main.TiledBar;

public abstract class Actor
    implements Interactive
{
    public int topOffset;

    public int escapePresses;

    public boolean attacking;

    protected byte mode;

    public byte direction;

    public int state;

    public int prevState;

    public int posX;

    public int posY;

    public int speed;

    public int maxHealth;

    public int health;

    public int score;

    public int scoreGoal;

    public int attackPower;

    public int level = 1;

    public int markX;

    public int markY;

    public boolean scriptedWalk;

    public boolean highlighted;

    public int stamina = 100;

    public int maxStamina = 100;

    private Rect cachedBodyShape;

    private Rect cachedHitShape;

    /**
     * Set to true before createHitShape runs, so a null shape is cached too and is not rebuilt on
     * each call.
     */
    private boolean hitShapeReady;

    private boolean bodyShapeReady;

    private static byte maxMoveStep = 4;

    /**
     * Bit set changed through setAttribute: key 22 ORs bits in and key 23 XORs them, which toggles
     * them.
     */
    private int flags;

    public String message;

    public CharText messageText;

    public TextPager messageBubble;

    public TiledBar messageBg;

    /**
     * Width of one wide glyph plus a space in the renderer's font, measured once per actor;
     * drawMessage uses it both as the width of each character and as the line height.
     */
    private int charWidth = Renderer.getFont().stringWidth("\u5b57 ");

    public int yOffset;

    public final int getTopOffset()
    {
        return topOffset;
    }

    public void setDirection(byte dir)
    {
        direction = dir;
    }

    public final byte getDirection()
    {
        return direction;
    }

    /**
     * A null shape on either side counts as no contact. The rectangles compared are the cached
     * ones, so they only change after resetShapeCache clears the flags.
     */
    public static final boolean overlaps(Actor attacker, Actor target)
    {
        if (!attacker.hitShapeReady)
        {
            attacker.hitShapeReady = true;
            attacker.cachedHitShape = attacker.createHitShape();
        }
        Rect hit = attacker.cachedHitShape;
        Rect body = target.getBodyShape();
        if (hit == null || body == null)
        {
            return false;
        } else
        {
            return hit.intersects(body);
        }
    }

    protected final void resetShapeCache()
    {
        bodyShapeReady = false;
        hitShapeReady = false;
    }

    public final Rect getBodyShape()
    {
        if (!bodyShapeReady)
        {
            bodyShapeReady = true;
            cachedBodyShape = createBodyShape();
        }
        return cachedBodyShape;
    }

    protected abstract Rect createBodyShape();

    protected abstract Rect createHitShape();

    /**
     * The base version stores newState unless skip is true, and it always returns false.
     * Subclasses override it to react to the change and then call this version.
     */
    public boolean setState(int newState, boolean skip)
    {
        if (!skip)
        {
            state = newState;
        }
        return false;
    }

    /**
     * move calls this after every downward step, even while still in the air; the base version
     * switches to state 4.
     */
    public void onLanded()
    {
        setState(4, false);
    }

    /**
     * move calls this when a downward step leaves posY past 200, after posY has been set to 220.
     */
    public void onFellOut()
    {
        setState(47, false);
    }

    public final int hit(int amount)
    {
        return takeDamage(amount, 0, 0);
    }

    /**
     * Subtracts the full amount with no lower bound, so health can go negative. It sets state 32
     * directly, so no setState override runs.
     */
    public int takeDamage(int amount, int kind, int extra)
    {
        health -= amount;
        state = 32;
        return amount;
    }

    /**
     * Each recursive call moves one axis by at most maxMoveStep, so the edge checks and the
     * landing callbacks run once per step. For example, move(10, 0) makes two steps of 4 and then
     * applies the remaining 2 below.
     */
    public void move(int dx, int dy)
    {
        // larger moves are split into steps of at most maxMoveStep
        for (; dx > maxMoveStep; dx -= maxMoveStep)
        {
            move(maxMoveStep, 0);
        }

        for (; dx < -maxMoveStep; dx += maxMoveStep)
        {
            move(-maxMoveStep, 0);
        }

        for (; dy > maxMoveStep; dy -= maxMoveStep)
        {
            move(0, maxMoveStep);
        }

        for (; dy < -maxMoveStep; dy += maxMoveStep)
        {
            move(0, -maxMoveStep);
        }

        // In boss mode, x is kept between the camera's
        // left edge and 50 past the right edge of the clip. Otherwise it is kept between 0 and the
        // chapter's LevelData.stageWidths value. Each check tests the position before the step, so
        // the result can overshoot the limit by one step.
        if (GameCanvas.isBossMode())
        {
            if (dx > 0)
            {
                if (posX < GameCanvas.getCameraX() + Renderer.getClipWidth() + 50)
                {
                    posX += dx;
                }
            } else
            if (dx < 0)
            {
                if (posX > GameCanvas.getCameraX())
                {
                    posX += dx;
                }
            }
        } else
        {
            if (dx > 0)
            {
                if (posX < LevelData.stageWidths[GameCanvas.getChapter()])
                {
                    posX += dx;
                }
            } else
            if (dx < 0)
            {
                if (posX > 0)
                {
                    posX += dx;
                }
            }
        }

        // posY is not clamped here; only a result past 200 is reset.
        posY += dy;
        if (dy > 0)
        {
            onLanded();
            if (posY > 200)
            {
                posY = 220;
                onFellOut();
            }
        }
    }

    public int getState()
    {
        return state;
    }

    /**
     * Maps numeric keys to fields for callers that only hold the Interactive interface. Key 10
     * always reads 0, key 21 gives highlighted as 1 or 0, and unknown keys give -1.
     */
    public final int getAttribute(int key)
    {
        switch (key)
        {
            case 0:
                return posX;

            case 1:
                return posY;

            case 2:
                return speed;

            case 3:
                return maxHealth;

            case 4:
                return health;

            case 10:
                return 0;

            case 20:
                return direction;

            case 21:
                return !highlighted ? 0 : 1;
        }
        return -1;
    }

    /**
     * Returns true for each handled key. Keys 19 and 20 go through setState and setDirection so
     * that overrides run, and key 12 is accepted but changes nothing. Keys 101 to 103 write
     * KeyInput globals instead of actor fields, and 102 and 103 also stop the game state from
     * running.
     */
    public boolean setAttribute(int key, int value)
    {
        switch (key)
        {
            case 0:
                posX = value;
                break;

            case 1:
                posY = value;
                break;

            case 2:
                speed = value;
                break;

            case 3:
                maxHealth = value;
                break;

            case 4:
                health = value;
                break;

            case 11:
                attackPower = value;
                break;

            case 12:
                break;

            case 19:
                setState(value, false);
                break;

            case 20:
                setDirection((byte) value);
                break;

            case 21:
                highlighted = value == 1;
                break;

            case 22:
                flags = flags | value;
                break;

            case 23:
                flags = flags ^ value;
                break;

            case 101:
                KeyInput.comboActive = value == 0;
                break;

            case 102:
                GameCanvas.gameState.setRunning(false);
                KeyInput.leftCursor = value;
                break;

            case 103:
                GameCanvas.gameState.setRunning(false);
                KeyInput.rightCursor = value;
                break;

            default:
                return false;
        }
        return true;
    }

    public final Rect getShape()
    {
        return getBodyShape();
    }

    /**
     * Each axis moves by at most step and never past the target, because the step is capped at the
     * remaining distance. For example, from (0,0) towards (5,0) with step 4, the first call
     * reaches 4 and returns false, and the next reaches 5 and returns true. The edge limits in
     * move can stop it before it arrives.
     */
    public final boolean moveTowards(int targetX, int targetY, int step)
    {
        int stepX = Math.min(Math.abs(targetX - posX), step);
        if (posX > targetX)
        {
            move(-stepX, 0);
        }
        if (posX < targetX)
        {
            move(stepX, 0);
        }
        int stepY = Math.min(Math.abs(targetY - posY), step);
        if (posY > targetY)
        {
            move(0, -stepY);
        }
        if (posY < targetY)
        {
            move(0, stepY);
        }
        return targetX == posX && targetY == posY;
    }

    public final void drawMessage()
    {
        if (message == null)
        {
            return;
        }
        int width = charWidth;
        if (messageText == null)
        {
            messageText = new CharText(message);
        }
        int textHeight;
        if ((messageText.length() * width) % 200 == 0)
        {
            textHeight = (messageText.length() * width) / 200 * width;
        } else
        {
            textHeight = ((messageText.length() / (200 / width)) + 1) * width;
        }
        // Capped at 60 here; where the pager and frame are built, a floor of 20 is applied, so the
        // bubble is 20 to 60 pixels tall.
        if (textHeight > 60)
        {
            textHeight = 60;
        }
        // The bubble sits above the actor by 100 plus its own height, shifted by yOffset. It is
        // centred horizontally in the clip as a block 220 pixels wide.
        int top = posY - 100 - textHeight + yOffset;
        int left = Renderer.getClipX() + (Renderer.getClipWidth() - 200 - 20) / 2;
        // The pager and frame are built only once, so they keep the position and size worked out
        // on this first call.
        if (messageBubble == null)
        {
            messageBubble = new TextPager(messageText, 200, textHeight < 20 ? 20 : textHeight);
            messageBubble.setOffset(left + 11, top + 3);
        }
        if (messageBg == null)
        {
            messageBg = new TiledBar(left, top, 210, (textHeight < 20 ? 20 : textHeight) + 5, LevelData.messageFrameTiles);
        }
        // Both are queued again on every call because GameView.paint flushes the Renderer's layers
        // after each frame.
        Renderer.addSprite(messageBg, 60, 0);
        Renderer.addSprite(messageBubble, 60, 0);
        // While the game state is waiting, an indicator image is drawn just below the frame at the
        // actor's x.
        if (GameCanvas.gameState.waiting)
        {
            int icon = 0;
            int x = posX;
            short clipX = Renderer.getClipX();
            short clipWidth = Renderer.getClipWidth();
            int side;
            if (x > clipX + clipWidth / 2 - 20 && x < clipX + clipWidth / 2 + 20)
            {
                side = 0;
            } else
            if (x < (clipX + clipWidth) / 2 - 20)
            {
                side = 1;
            } else
            if (x > (clipX + clipWidth) / 2 + 20)
            {
                side = 2;
            } else
            {
                side = 0;
            }
            switch (side)
            {
                default:
                    icon = 69;
                    break;

                case 1:
                    icon = 69;
                    break;

                case 2:
                    icon = 69;
                    break;
            }
            if (messageBg != null)
            {
                Renderer.drawImage(icon, posX - 2, top + messageBg.totalHeight + 10, 60, 0);
            }
        }
    }

    /**
     * Finishes the current page first, then turns to the next page. Once the final page is done,
     * it clears the message and the game-state target and sets the game running again.
     */
    public final void updateMessage()
    {
        if (messageBubble != null)
        {
            if (!messageBubble.hasNextPage() && messageBubble.isPageDone())
            {
                GameCanvas.gameState.target = null;
                message = null;
                GameCanvas.gameState.setRunning(true);
            } else
            {
                if (!messageBubble.isPageDone())
                {
                    messageBubble.advance(true);
                } else
                if (messageBubble.hasNextPage())
                {
                    messageBubble.nextPage();
                    return;
                }
            }
        }
    }

    public abstract void update();

    public abstract void paint(Graphics graphics);
}
