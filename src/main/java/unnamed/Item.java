/*
 * Item is the base for world items. The constructor copies position, state, depth, ring slot and
 * facing from an int array, then calls the overridable initDefaults so subclasses can set counters
 * and prices. States 3 and 6 move the item along a MotionArc in updateMovement until it falls to y
 * 225, which calls setIdle. In state 3, onCollide damages a touching player by value and then sets
 * state -1. animateToTarget separately moves a sprite from the bottom of the clip area toward the
 * item once 200 ticks have passed, and sets arrived when it gets there.
 */
package unnamed;

import main.MotionArc;

public abstract class Item implements Drawable {
    private int displayX;
    private int displayY;
    private Sprite sprite;
    private boolean arrived;
    public int state;
    public int posX;
    public int posY;
    public int depth;
    public int ringSlot;
    public int frame;
    public int facing;
    MotionArc arc;
    public int tickCount;
    public String name;
    public String description;
    public int price;
    public int sellPrice;
    public int uses;
    public int counter;
    public int value;
    public int timer;
    public boolean visible;

    /**
     * Only the first four entries are copied; ring slot and facing keep their current values.
     */
    public final void applyValues(int[] v) {
        posX = v[0];
        posY = v[1];
        state = v[2];
        depth = v[3];
    }

    public final void setPositionAndFacing(int x, int y, int newFacing) {
        posX = x;
        posY = y;
        facing = newFacing;
    }

    /**
     * State 6 restarts the arc with a random value from 4 to 11 before the state is stored,
     * so movement sees fresh values.
     */
    public void setState(int newState) {
        switch (newState) {
            case 6:
                arc.reset(posX, posY, 4, MathUtil.randomBetween(4, 12));
                break;
            default:
                break;
        }
        state = newState;
    }

    /**
     * The arc is created before initDefaults runs, because initDefaults resets it when the item
     * starts in state 6.
     */
    public Item(int[] v) {
        sprite = new Sprite("/data/thief.data", (short) 0xD1);
        description = "";
        name = "";
        arc = new MotionArc();
        // The sprite starts 90 pixels right of the clip's left edge, on its bottom edge.
        displayX = Renderer.getClipX() + 90;
        displayY = Renderer.getClipY() + Renderer.getClipHeight();
        posX = v[0];
        posY = v[1];
        state = v[2];
        depth = v[3];
        ringSlot = v[4];
        facing = v[5];
        initDefaults();
    }

    /**
     * Covers items created already in state 6, the same way setState does; subclass overrides set
     * their own fields and then call this.
     */
    public void initDefaults() {
        switch (state) {
            case 6:
                arc.reset(posX, posY, 4, MathUtil.randomBetween(4, 12));
                break;
            default:
                break;
        }
    }

    public final void animateToTarget() {
        // The first 200 calls do nothing; from the 201st call on, each call draws the sprite at
        // the display point and advances its frame.
        if (++tickCount > 200) {
            int flip = (facing == 1) ? 0 : 2;
            Renderer.drawSprite(sprite, displayX, displayY, (byte) flip, sprite.getSequence(), sprite.getFrame(), 13, 0);
            sprite.nextFrame();
            // The target is 20 pixels right of the item, at the item's height.
            int targetX = posX + 20;
            int targetY = posY;
            int step = 10;
            // The step is capped at the remaining distance so the point lands exactly on the
            // target: 7 pixels away moves 7, and 25 away moves 10.
            step = Math.min(Math.abs(targetX - displayX), step);
            if (displayX > targetX) {
                displayX -= step;
            }
            if (displayX < targetX) {
                displayX += step;
            }
            step = 10;
            step = Math.min(Math.abs(targetY - displayY), step);
            if (displayY > targetY) {
                displayY -= step;
            }
            if (displayY < targetY) {
                displayY += step;
            }
            // arrived is only set when both axes match, and nothing here clears it again.
            boolean atTarget = true;
            if (targetX != displayX || targetY != displayY) {
                atTarget = false;
            }
            if (atTarget) {
                arrived = true;
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public static final boolean isTouchingPlayer(Item item, Actor player) {
        // The item uses a fixed 20 by 20 box at its position; the result is false when the player
        // has no body shape.
        Rect itemHitbox = new Rect(item.posX, item.posY, 20, 20);
        Rect playerHitbox = player.getBodyShape();
        if (itemHitbox != null && playerHitbox != null) {
            return itemHitbox.intersects(playerHitbox);
        }
        return false;
    }

    public void setIdle() {
        setState(0);
    }

    private void move(int velX, int velY) {
        posX += velX;
        posY += velY;
        // The item is clamped to y 225 and made idle only while it is falling, so an item rising
        // past that line is not stopped.
        if (velY > 0 && posY > 225) {
            posY = 225;
            setIdle();
        }
    }

    public void updateMovement() {
        switch (state) {
            case 3:
            case 6:
                // Facing 0 drifts left and facing 1 drifts right; any other facing does not move,
                // but the arc still ticks.
                switch (facing) {
                    case 0:
                        // Vertical speed is twice the arc's rise speed, negated, so the
                        // item rises while it lasts.
                        move(-arc.getDriftSpeed(), -arc.getRiseSpeed() << 1);
                        break;
                    case 1:
                        move(arc.getDriftSpeed(), -arc.getRiseSpeed() << 1);
                        break;
                    default:
                        break;
                }
                // The arc is ticked after the move, so the next call uses the arc's updated
                // speeds.
                arc.tick();
                break;
            default:
                break;
        }
    }

    public boolean isArrived() {
        return arrived;
    }

    public void onCollide(Actor player) {
        switch (state) {
            case 3:
                // The damage amount is the value field; the state then becomes -1, so the item
                // hits at most once.
                if (Item.isTouchingPlayer(this, player)) {
                    player.takeDamage(value, 0, 0);
                    setState(-1);
                }
                break;
            default:
                break;
        }
    }
}
