/*
 * Boss enemy driven by two calls each tick: update applies the motion or animation of the current
 * numeric state, and handleMessage, given the player, picks the next state from distance,
 * actionTimer and position. setState records the previous state and chooses the sprite sequence
 * through onStateChanged before storing the new state. Its main cycle closes on the player and
 * attacks, then rises, swoops at a point above the player, flies off-screen, re-enters from a
 * side, pauses, shoots effects and descends back to idle. move bypasses the base edge limits
 * except in a few states, and in those states the base landing and fall-out callbacks drive the
 * knockdown and defeat sequences.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class DragonActor extends Creature
{
    /**
     * Per-tick x and y deltas plus a remaining-tick count for the swoop; MathUtil.computeVelocity
     * writes them and update state 7 uses them up.
     */
    private int[] moveData;

    /**
     * Swoop destination, set when state 38 ends: the player's x and 60 above the player's y.
     */
    private int[] targetPos;

    /**
     * Level 0 gets 1 health and leaves attackPower as it was. Other levels get attackPower 10 +
     * (level - 1) / 2 and health (50 + level * 10) * 2, because << binds after +. For example,
     * level 3 gives attackPower 11 and health 160.
     */
    public DragonActor(int x, int y, int startLevel, int dir)
    {
        moveData = new int[3];
        targetPos = new int[2];
        sheet = new Sprite("/data/dragon.data", (short) 76);
        speed = 10;
        attackRange = 50;
        posX = x;
        posY = y;
        level = startLevel;
        direction = (byte) dir;
        actionTimer = 30;
        bossKind = 4;
        switch (level)
        {
            case 0:
                health = maxHealth = 1 + level * 10;
                break;

            default:
                attackPower = 10 + (level - 1) / 2;
                health = maxHealth = 50 + level * 10 << 1;
                break;
        }
        setState(1, false);
    }

    /**
     * Turns only while idle (1) or waiting before the swoop (38), so the heading is kept during
     * walks, attacks and swoops. Direction 0 is chosen when the target lies at a smaller x.
     */
    public final void faceTarget(Actor target)
    {
        switch (state)
        {
            case 1:
            case 38:
                if (posX > target.getAttribute(0))
                {
                    direction = 0;
                } else
                {
                    direction = 1;
                }
        }
    }

    /**
     * Damages the target only while the hit shape overlaps its body. States 6 and 7 deal kind 0,
     * and the post-swoop state 57 deals kind 1.
     */
    public final void onHit(Actor target)
    {
        if (overlaps(this, target))
        {
            switch (state)
            {
                case 6:
                case 7:
                    target.takeDamage(attackPower, 0, 0);
                    break;

                case 57:
                    target.takeDamage(attackPower, 1, 0);
                    break;
            }
        }
    }

    /**
     * Uses the hit region of the current frame, mirrored with transform 2 unless facing direction
     * 1. It passes hitShape back in and stores the result.
     */
    protected final Rect createHitShape()
    {
        byte transform = 0;
        if (direction != 1)
        {
            transform = 2;
        }
        hitShape = sheet.getHitRegion(sheet.getSequenceValue(sheet.getSequence(), sheet.getFrame()), posX, posY, transform, hitShape);
        return hitShape;
    }

    /**
     * Returns null in the rise, swoop, effect, arc, dying and post-swoop states, so overlaps
     * reports no contact against this dragon while it is in them.
     */
    protected final Rect createBodyShape()
    {
        switch (state)
        {
            default:
                bodyShape = sheet.getRegion(sheet.getSequenceValue(sheet.getSequence(), sheet.getFrame()), posX, posY, direction != 1 ? (byte) 2 : (byte) 0, bodyShape);
                return bodyShape;

            case 3:
            case 7:
            case 9:
            case 18:
            case 19:
            case 33:
            case 37:
            case 57:
                return null;
        }
    }

    public final void paint(Graphics graphics)
    {
        byte transform = 0;
        if (direction != 1)
        {
            transform = 2;
        }
        // Drawn on layer 10, mirrored by the same rule as the shapes.
        Renderer.drawSprite(sheet, posX, posY, transform, sheet.getSequence(), sheet.getFrame(), 10, 0);
    }

    /**
     * Maps each state to a sprite sequence; states 30, 31 and any unlisted state keep the current
     * sequence.
     */
    public final void onStateChanged(int newState)
    {
        switch (newState)
        {
            case 0:
            case 1:
            case 2:
            case 4:
            case 11:
            case 38:
                sheet.setSequence(0);
                return;

            case 18:
            case 32:
            case 33:
            case 39:
                sheet.setSequence(4);
                return;

            case 3:
                sheet.setSequence(8);
                return;

            case 6:
                sheet.setSequence(1);
                return;

            case 41:
                sheet.setSequence(2);
                return;

            case 7:
            case 57:
                sheet.setSequence(9);
                return;

            case 9:
                sheet.setSequence(3);
                return;

            case 36:
                sheet.setSequence(7);
                return;

            case 37:
            case 47:
                sheet.setSequence(5);
                return;

            case 30:
            case 31:
            default:
                return;

            case 62:
                sheet.setSequence(6);
                return;
        }
    }

    /**
     * prevState records the state being left, except that leaving 62 records 1, so restoring
     * prevState (as state 32 does) goes back to idle and not to 62. The sequence changes even when
     * skip is true, because onStateChanged runs before the base call.
     */
    public final boolean setState(int newState, boolean skip)
    {
        switch (state)
        {
            case 62:
                prevState = 1;
                break;

            default:
                prevState = state;
                break;
        }
        onStateChanged(newState);
        return super.setState(newState, skip);
    }

    public final void update()
    {
        // The base Creature update runs first, then the motion for the current state.
        super.update();
        switch (state)
        {
            case 0:
                switch (direction)
                {
                    case 1:
                        move(speed, 0);
                        return;

                    case 0:
                        move(-speed, 0);
                        return;
                }
                return;

            case 2:
                switch (direction)
                {
                    case 1:
                        move(speed / 2, 0);
                        return;

                    case 0:
                        move(-speed / 2, 0);
                        return;
                }
                return;

            case 4:
                move(0, speed / 2);
                return;

            case 6:
                // The attack animation ends by marking attacking, which makes handleMessage start
                // the rise instead of another attack.
                if (sheet.isLastFrame())
                {
                    actionTimer = 20;
                    attacking = true;
                    setState(1, false);
                    return;
                }
                break;

            case 7:
                boolean arrived;
                // While the count stays non-negative the dragon moves by the per-tick deltas. When
                // the count drops below zero, it snaps to targetPos, so rounding in the deltas
                // cannot leave it short, and then goes on to 57.
                if (--moveData[2] < 0)
                {
                    posX = targetPos[0];
                    posY = targetPos[1];
                    arrived = true;
                } else
                {
                    move(moveData[0], moveData[1]);
                    arrived = false;
                }
                if (arrived)
                {
                    setState(57, false);
                    return;
                }
                break;

            case 9:
                sheet.playOnce(1);
                // Spawns an effect only every fifth tick of actionTimer, e.g. at 30, 25, 20 and so
                // on.
                if (actionTimer % 5 == 0)
                {
                    EffectSpawner.spawnEffect(this, (byte) 56, (byte) 0, direction != 0 ? 90 : -90, 20);
                    return;
                }
                break;

            // Shifts x against the facing by the arc's drift speed and y by the negated rise
            // speed, then ticks the arc. These states use the base move, so the landing and
            // fall-out callbacks apply.
            case 18:
                sheet.playOnce(1);
                switch (direction)
                {
                    case 1:
                        move(-arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    case 0:
                        move(arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;
                }
                arc.tick();
                return;

            case 33:
            case 39:
                sheet.playOnce(1);
                switch (direction)
                {
                    case 1:
                        move(-arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    case 0:
                        move(arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;
                }
                arc.tick();
                return;

            case 32:
                if (sheet.isLastFrame())
                {
                    setState(prevState, false);
                    return;
                }
                break;

            case 36:
                if (sheet.isLastFrame())
                {
                    setState(1, false);
                    return;
                }
                break;

            // On the last frame, every tick sets endingReached and starts a fade-in. handleMessage
            // also acts on this same last frame.
            case 37:
                sheet.playOnce(1);
                if (sheet.isLastFrame())
                {
                    GameCanvas.gameState.endingReached = true;
                    GameCanvas.instance.startFadeIn();
                }
                break;

            case 41:
                if (sheet.isLastFrame())
                {
                    // Sets posY to 180, the same ground level that handleMessage state 4 uses,
                    // before idling.
                    posY = 180;
                    setState(1, false);
                    return;
                }
                break;

            case 47:
                if (sheet.isLastFrame())
                {
                    setState(41, false);
                    return;
                }
                break;

            case 57:
                // Flies 30 sideways and 3 down each tick through the default move, which has no
                // edge limits. handleMessage stops it once it is more than 100 past a clip edge.
                switch (direction)
                {
                    case 1:
                        move(30, 3);
                        return;

                    case 0:
                        move(-30, 3);
                        return;
                }
                return;

            case 62:
                sheet.playOnce(1);
                // Sinks 10 each tick. In the tick that switches to 36, the move still runs, under
                // the new state's move rule.
                if (actionTimer == 0)
                {
                    setState(36, false);
                }
                move(0, 10);
                return;

            default:
                return;
        }
    }

    /**
     * The decision half of the per-tick logic, with the player as other. It does nothing while
     * paused or while the player is in state 71.
     */
    public final void handleMessage(Interactive other)
    {
        Actor target = (Actor) other;
        if (paused || target.getState() == 71)
        {
            return;
        }
        faceTarget(target);
        switch (state)
        {
            case 0:
                // Walking stops once within attackRange, with a 5-tick wait before the next
                // action.
                if (Math.abs(posX - other.getAttribute(0)) <= attackRange)
                {
                    actionTimer = 5;
                    setState(1, false);
                }
                return;

            case 1:
                // After an attack has landed, the next zero timer starts the rise in state 3.
                if (attacking)
                {
                    if (actionTimer == 0)
                    {
                        setState(3, false);
                    }
                    break;
                }
                // The near and far checks are exclusive, so at most one of them fires when
                // actionTimer is 0. The near branch does not return, so the far check still runs
                // against the new state.
                if (Math.abs(posX - other.getAttribute(0)) <= attackRange && actionTimer == 0)
                {
                    setState(6, false);
                }
                if (Math.abs(posX - other.getAttribute(0)) > attackRange && actionTimer == 0)
                {
                    setState(0, false);
                    return;
                }
                break;

            case 3:
                // Rises 4 each tick up to y 120, then waits 30 ticks in state 38 before the swoop.
                if (posY > 120)
                {
                    move(0, -4);
                    break;
                }
                actionTimer = 30;
                setState(38, false);
                return;

            case 38:
                if (actionTimer == 0)
                {
                    // Aims 60 above the player's current position; computeVelocity fills moveData
                    // for update state 7.
                    targetPos[0] = other.getAttribute(0);
                    targetPos[1] = other.getAttribute(1) - 60;
                    if (posX > targetPos[0])
                    {
                        setDirection((byte)0);
                    } else
                    if (posX < targetPos[0])
                    {
                        setDirection((byte)1);
                    }
                    MathUtil.computeVelocity(40, posX, posY, targetPos[0], targetPos[1], moveData);
                    setState(7, false);
                }
                return;

            case 2:
                switch (direction)
                {
                    case 1:
                        // Reverses when the dragon comes within 50 of the right edge of the clip.
                        if (posX > Renderer.getClipX() + Renderer.getClipWidth() - 50)
                        {
                            direction = 0;
                            actionTimer = 10;
                            setState(11, false);
                            return;
                        }
                        break;

                    case 0:
                        // Mirror of the right-edge check: it turns back within 50 of the clip's
                        // left edge, then pauses 10 ticks in state 11.
                        if (posX < Renderer.getClipX() + 50)
                        {
                            actionTimer = 10;
                            direction = 1;
                            setState(11, false);
                            return;
                        }
                        break;
                }
                break;

            case 4:
                // Stops the descent at y 180 and clears attacking, so the next cycle attacks
                // before swooping again. It then idles for 10 ticks.
                if (posY > 180)
                {
                    posY = 180;
                    attacking = false;
                    actionTimer = 10;
                    setState(1, false);
                    return;
                }
                break;

            case 37:
                // On the last death frame, it adds this dragon's score to the player's and spawns
                // item 21 with counter set to level. It then puts the player in state 63 and moves
                // itself to 19.
                if (sheet.isLastFrame())
                {
                    target.score += score;
                    GameCanvas.gameState.addItem(21, new int[] {
                        posX, posY - 60, 6, 10, 0, direction
                    }).counter = level;
                    other.setState(63, false);
                    setState(19, false);
                }
                break;

            case 57:
                // Once more than 100 past either clip edge, it re-enters from that side at y 120,
                // walking inward in state 2. The left branch does not return, but after its reset
                // the right test cannot hold.
                if (posX < Renderer.getClipX() - 100)
                {
                    posX = Renderer.getClipX() - 100;
                    posY = 120;
                    direction = 1;
                    setState(2, false);
                }
                if (posX > Renderer.getClipX() + Renderer.getClipWidth() + 100)
                {
                    posX = Renderer.getClipX() + Renderer.getClipWidth() + 100;
                    posY = 120;
                    direction = 0;
                    setState(2, false);
                    return;
                }
                break;

            case 6:
                break;

            case 9:
                // Ends the effect phase by descending in state 4.
                if (actionTimer == 0)
                {
                    setState(4, false);
                    return;
                }
                break;

            case 11:
                // After the 10-tick turn pause, starts a 30-tick effect phase in state 9, during
                // which takeDamage ignores hits.
                if (actionTimer == 0)
                {
                    actionTimer = 30;
                    setState(9, false);
                    return;
                }
                break;
        }
    }

    /**
     * Most states add dx and dy directly, with no splitting, edge limits or callbacks. Only the
     * states listed here go through Actor.move.
     */
    public final void move(int dx, int dy)
    {
        switch (state)
        {
            default:
                posX += dx;
                posY += dy;
                return;

            case 18:
            case 33:
            case 37:
            case 39:
            case 62:
                super.move(dx, dy);
                return;
        }
    }

    /**
     * Only state 39 reacts, turning into 33. If the same step also passes y 200, onFellOut then
     * sees 33.
     */
    public final void onLanded()
    {
        switch (state)
        {
            default:
                return;

            case 39:
                setState(33, false);
                break;
        }
    }

    /**
     * From arc state 18, the screen shakes and the dragon enters 37, whose last frame ends the
     * game. From 33, it shakes, drops loot 40 above itself and enters 47, which leads through 41
     * back to idle at y 180.
     */
    public final void onFellOut()
    {
        switch (state)
        {
            default:
                return;

            case 18:
                GameCanvas.gameState.startShake(4);
                setState(37, false);
                return;

            case 33:
                GameCanvas.gameState.startShake(4);
                GameCanvas.gameState.dropLoot(posX, posY - 40, direction, 50);
                setState(47, false);
                return;
        }
    }

    /**
     * Takes no damage in state 9 and reports 0 dealt. Otherwise the base subtracts health and
     * forces state 32.
     */
    public final int takeDamage(int amount, int kind, int extra)
    {
        switch (state)
        {
            default:
                return super.takeDamage(amount, kind, extra);

            case 9:
                return 0;
        }
    }
}
