/*
 * Runs the player character as a state machine keyed by integer state numbers. update advances the
 * body, skill and shadow sprites, charges or refills stamina for the current state, runs that
 * state's frame-driven movement, effects and transitions, and then reads keys to choose the next
 * state. setState picks the animation for each state and re-arms the combo, slam and stamina flags
 * before passing the state to the superclass, so every transition made here goes through it. paint
 * draws the body with any shadow or skill sprite, plus a per-state overlay such as the item menu
 * or a held item. createHitShape and createBodyShape supply the combat rectangles, handleAction
 * strikes an overlapping creature and takeDamage reacts to blows, while onLanded and onFellOut
 * advance the airborne states. The arc is shared by the knockback, death and opening flights, and
 * gameState.pendingItem is shared by item use, painting and damage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PlayerEntity extends SpellMenu {
    /**
     * The one arc shared by knockback (33), death (18) and the state 55 flight. takeDamage and
     * state 70 reset it with (posX, posY, 8, 12) and state 55 with (posX, posY, 6, 20). In each
     * tick of those states the body moves by getDriftSpeed and getRiseSpeed, mirrored by
     * direction, and then tick is called. A new reset overwrites any flight already in progress.
     */
    private main.MotionArc arc = new main.MotionArc();
    /**
     * Cached rectangles that are passed back to getRegion and getHitRegion as their last argument
     * and replaced by the value those calls return.
     */
    private Rect hitShape,
            bodyShape;
    /**
     * dashRequested is set by checkDashInput and cleared only in onFellOut from states 4 and 57.
     * slamming is set when a state 13 slam connects. chargeReady records that the attack key was
     * held during a combo step. staminaCostDue marks that the current state's stamina cost is
     * still owed. moveHeld records a held direction key in states 3, 4 and 57. setState clears
     * slamming and chargeReady and sets staminaCostDue on every call.
     */
    private boolean dashRequested,
            slamming,
            staminaCostDue,
            chargeReady,
            moveHeld;
    /**
     * effectFrame is the 0 to 3 cell index of the looping skill icon. flashTimer counts ticks
     * while EffectSpawner.paused is set. facing is the 0 or 1 argument for the effects spawned
     * during that pause; it follows direction only while not paused, so it stays fixed for the
     * whole pause.
     */
    private int effectFrame,
            flashTimer,
            facing;
    // Ticks the death pose is held before removed is set.
    private int holdTimer;
    // Set by a hit while guarding (58); update then pushes the player back 3 pixels.
    private boolean nudgeRequested;
    
    /**
     * Loads the body, skill and shadow sprites and places the player at x, y with walking speed 6
     * and timer step 2. The player starts in state 55 facing direction 1; that state stands still
     * until sprite frame 8 and then follows the arc.
     */
    public PlayerEntity(TiledBackground background, int x, int y) {
        this.sprite = new Sprite("/data/player.data", (short) 181);
        this.skillSprite = new Sprite("/data/playerSkill.data", (short) 182);
        this.shadowSprite = new Sprite("/data/shadow.data", (short) 184);
        this.topOffset = 70;
        this.posX = x;
        this.posY = y;
        this.speed = 6;
        this.yOffset = 30;
        this.timerStep = 2;
        this.setState(55, false);
        this.setDirection((byte) 1);
    }
    
    /**
     * Creates a Rect for the actor's attack.
     * Returns null if the current frame does not hit.
     */
    protected final Rect createHitShape() {
        int transform;
        // Each attack state exposes a hit rectangle only on its striking frame: frame 4 in state
        // 6, frame 2 in states 7 and 49, and frame 1 in state 30. States 12 and 31 strike on every
        // frame, and state 13 strikes until its first connect sets slamming. Every other state
        // gets null.
        switch (state) {
            case 6:
                if (sprite.getFrame() != 4) {
                    return null;
                }
                break;
            case 7:
                if (sprite.getFrame() != 2) {
                    return null;
                }
                break;
            case 12:
            case 31:
                break;
            case 13:
                if (slamming) {
                    return null;
                }
                break;
            case 30:
                if (sprite.getFrame() != 1) {
                    return null;
                }
                break;
            case 49:
                if (sprite.getFrame() != 2) {
                    return null;
                }
                break;
            default:
                return null;
        }
        // Direction 1 uses transform 0 and direction 0 uses 2. This is the same mapping paint uses
        // for the body sprite, so the rectangle is mirrored like the drawn frame.
        transform = (direction == 1)
                ? 0
                : 2;
        // The region is looked up from the sequence entry of the current frame, so it changes as
        // the animation plays. The previous hitShape is handed in so the result can replace it.
        hitShape = sprite.getRegion(sprite.getSequenceValue(sprite.getSequence(), sprite.getFrame()),
                posX,
                posY,
                (byte) transform,
                hitShape);
        return hitShape;
    }
    
    /**
     * Returns the rectangle from getHitRegion for the current frame. In states 18, 33, 53 to 56,
     * 61 and 71 it returns null, so no body rectangle is reported during death, the arc knockback,
     * the two 30-pixel dashes, the opening state 55 and its ending 56, or the end of the
     * knockback.
     */
    protected final Rect createBodyShape() {
        switch (state) {
            case 18:
            case 33:
            case 53:
            case 54:
            case 55:
            case 56:
            case 61:
            case 71:
                return null;
                
            default:
                byte transform = (direction == 0) ? (byte) 0 : (byte) 2;
                bodyShape = sprite.getHitRegion(sprite.getSequenceValue(sprite.getSequence(), sprite.getFrame()),
                        posX,
                        posY,
                        transform,
                        bodyShape);
                return bodyShape;
        }
    }
    
    /**
     * Draws in a fixed order: the body with the shadow or skill sprite the state needs, then a
     * state-specific overlay, then image 211 under the player, and finally drawPanel, so the panel
     * sits on top. drawSkillIcon advances its own animation here, so that icon steps once per
     * paint call rather than once per update.
     */
    public final void paint(Graphics g) {
        int transform, x;
        
        // When standing or idle, the player turns to face the target, and faces direction 0
        // while posX is to its right.
        if (target != null) {
            switch (state) {
                case 0:
                case 1:
                    direction = (posX - target.getAttribute(0) > 0) ? (byte) 0 : (byte) 1;
                    break;
            }
        }

        
        transform = (direction == 1) ? 0 : 2;
        
        // Horizontal offset of the trailing shadow sprite: -10 in mode 3 and +10 otherwise. For
        // example, with posX 100 in mode 2 the shadow is drawn at 110. The same variable is reused
        // below for the overlay offsets.
        x = (mode == 3) ? -10 : 10;
        
        switch (state) {
            // State 11 draws only the skill sprite. The body stays hidden until update switches to
            // state 12 when that animation ends.
            case 11:
                Renderer.drawSprite(skillSprite,
                        posX,
                        posY,
                        (byte) transform,
                        skillSprite.getSequence(),
                        skillSprite.getFrame(),
                        11,
                        0);
                break;
            case 13:
                // The slam's shadow appears from frame 5, the same frames in which update slides
                // the body along x.
                if (shadowSprite.getFrame() > 4) {
                    Renderer.drawSprite(shadowSprite,
                            posX + x,
                            posY,
                            (byte) transform,
                            shadowSprite.getSequence(),
                            shadowSprite.getFrame(),
                            11,
                            0);
                }
                Renderer.drawSprite(sprite,
                        posX,
                        posY,
                        (byte) transform,
                        sprite.getSequence(),
                        sprite.getFrame(),
                        11,
                        0);
                break;
            case 51:
            case 52:
            case 53:
            case 54:
                // There is no break here: states 51 to 54 draw the shadow first and fall into
                // default, so the body is drawn over it.
                Renderer.drawSprite(shadowSprite,
                        posX + x,
                        posY,
                        (byte) transform,
                        shadowSprite.getSequence(),
                        shadowSprite.getFrame(),
                        11,
                        0);
            default:
                Renderer.drawSprite(sprite,
                        posX,
                        posY,
                        (byte) transform,
                        sprite.getSequence(),
                        sprite.getFrame(),
                        11,
                        0);
                break;
        }
        
        // Overlays are drawn after the body so they appear above it.
        switch (state) {
            case 42:
                drawItems(g);
                break;
                
            case 48:
                drawIcons(g);
                break;
                
            case 16:
                // State 16 is entered through castSpell. The 22 by 22 cell of image 183 alternates
                // between source x 0 and 22 on even and odd frame counts. It sits 15 pixels right
                // of posX for direction 1 or 35 pixels left for direction 0, and 50 above posY.
                x = (direction == 1) ? 15 : -35;
                Renderer.drawImage((short) 183,
                        posX + x,
                        posY - 50,
                        (GameView.getFrameCount() % 2 == 0) ? 0 : 22,
                        0,
                        22,
                        22,
                        (byte) 20,
                        (byte) transform,
                        41,
                        0);
                break;
                
            // In state 58, an item held in pendingItem that is in state 1 and of type 6, 7 or 10
            // is drawn in the player's hand. Otherwise the looping skill icon is drawn.
            case 58:
                // Offset of the held item or the icon: 20 pixels left for direction 0 and 5 pixels
                // right for direction 1, both drawn 23 above posY.
                x = (direction == 0) ? -20 : 5;
                if (main.GameCanvas.gameState.pendingItem != null) {
                    switch (main.GameCanvas.gameState.pendingItem.state) {
                        case 1:
                            switch (main.GameCanvas.gameState.pendingItem.getType()) {
                                case 6:
                                case 7:
                                case 10:
                                    main.GameCanvas.gameState.pendingItem.setPositionAndFacing(posX + x, posY - 23, direction);
                                    main.GameCanvas.gameState.pendingItem.draw();
                                    break;
                                default:
                                    drawSkillIcon(x);
                                    break;
                            }
                            break;
                        default:
                            drawSkillIcon(x);
                            break;
                    }
                } else {
                    drawSkillIcon(x);
                }
                break;
                
            case 67:
            case 70:
                // States 67 and 70 show a cursor at x equal to the clip x plus 100 and y 120,
                // independent of posX.
                main.GameCanvas.gameState.drawCursor(Renderer.getClipX() + 100, 120, 5);
                break;
        }
        
        // Image 211 is drawn on every paint at the fixed y 239, 15 pixels left of posX, whatever
        // the state.
        Renderer.drawImage(211,
                posX - 15,
                239,
                10,
                0);
        
        drawPanel();
    }

    /**
     * Draws cell effectFrame of image 9, each cell 15 wide and 21 high, so the source x runs 0,
     * 15, 30, 45 and then wraps to 0 because of the modulo 4.
     */
    private void drawSkillIcon(int x) {
        int transform = (direction == 0) ? 0 : 2;
        Renderer.drawImage((short) 9,
                posX + x,
                posY - 23,
                effectFrame * 15,
                0,
                15,
                21,
                (byte) 20,
                (byte) transform,
                12,
                0);
        effectFrame++;
        effectFrame %= 4;
    }
    
    /**
     * Runs one game tick in a fixed order. The animations advance first. Then stamina is charged
     * or refilled for the current state, the pause flash runs, computeStats is called, and the
     * state's movement and transitions run. Input is read last, unless a scripted walk or
     * highlight blocks it.
     */
    public final void update() {
        resetShapeCache();
        
        // All three sprites advance every tick, including the ones the current state does not
        // draw.
        sprite.nextFrame();
        skillSprite.nextFrame();
        shadowSprite.nextFrame();

        
        switch (state) {
            case 0:
            case 51:
            case 52:
                // States 0, 51 and 52 refill one point only on even frame counts, so 20 points
                // take about 40 ticks.
                if (stamina < maxStamina && GameView.getFrameCount() % 2 == 0) {
                    stamina++;
                    break;
                }
                break;
                
            case 1:
            case 5:
            case 47:
                // States 1, 5 and 47 refill one point per tick up to maxStamina. Below 10 they
                // also switch to state 60, and the refill still happens in that tick.
                if (stamina < 10) {
                    setState(60, false);
                }
                if (stamina < maxStamina) {
                    stamina++;
                }
                break;
                
            case 6:
            case 13:
            case 30:
            case 31:
            case 49:
                // When the attack animation ends with fewer than 10 points left, the player is
                // sent to state 60.
                if (sprite.isLastFrame() && stamina < 10) {
                    setState(60, false);
                }
                // Stamina is charged once per attack. setState re-arms staminaCostDue, and the first
                // update in which more than 10 is available deducts it. If the pool is 10 or lower
                // at that point, nothing is deducted this frame and the check repeats next frame.
                if (stamina > 10 && staminaCostDue) {
                    stamina -= 10;
                    staminaCostDue = false;
                }
                break;
                
            case 12:
            case 53:
            case 54:
                // States 12, 53 and 54 cost 20, with the same deferral and an exhaustion check at
                // 20. For example, stamina 25 drops to 5 on the first tick, and the state then
                // ends in 60 because 5 is below 20.
                if (sprite.isLastFrame() && stamina < 20) {
                    setState(60, false);
                }
                if (stamina > 20 && staminaCostDue) {
                    stamina -= 20;
                    staminaCostDue = false;
                }
                break;
                
            case 58:
                // Guarding costs one point every second tick while stamina is above 1; at 1 or
                // less the guard breaks into state 60. From 41 points this lasts about 80 ticks.
                if (stamina > 1) {
                    if (GameView.getFrameCount() % 2 == 0) {
                        stamina--;
                    }
                    break;
                }
                setState(60, false);
                break;
                
            // Refills 3 per frame until stamina reaches half of maxStamina, then returns to
            // state 1. For example, with maxStamina 40 it refills until stamina is at least 20,
            // which takes up to 7 frames from zero.
            case 60:
                if (stamina < maxStamina / 2) {
                    stamina += 3;
                } else {
                    setState(1, false);
                }
                break;
        }
        
        
        if (!EffectSpawner.paused) {
            facing = (direction == 0) ? 0 : 1;
        }
        
        // While paused, keep spawning effects around the player for a short while
        if (EffectSpawner.paused) {
            // Each paused tick restarts the flash and counts flashTimer. Once the timer passes 25,
            // the pause is lifted and the timer reset. Effects spawn at timer values 5, 10, 15, 20
            // and 25, and once more at 0 on the release tick, six in all. Each uses a random x
            // offset from randomBetween(-100, 100) and y offset 30.
            main.GameCanvas.gameState.startFlash(15, 0);
            flashTimer++;
            if (flashTimer > 25) {
                flashTimer = 0;
                EffectSpawner.paused = false;
            }
            if (flashTimer % 5 == 0) {
                EffectSpawner.spawnEffectWithSubType(this,
                        (byte) 11,
                        MathUtil.randomBetween(-100, 100),
                        30,
                        facing);
            }
        }
        
        computeStats();
        
        // Second pass: per-state movement, effects and transitions, driven by animation frames.
        switch (state) {
            case 0:
                selectWalkAnim();
                moveHorizontally();
                break;

            case 3:
            case 4:
            case 57:
                // nextTimer is called twice, so the vertical motion advances two timer steps per
                // tick. Its starting value is set where the state is entered, for example -20 at
                // the end of state 34. Horizontal steps are added only while a direction key is
                // held or a dash was requested.
                move(0, nextTimer());
                move(0, nextTimer());
                if (moveHeld || dashRequested) {
                    moveHorizontally();
                }
                break;

            case 5:
                sprite.playOnce(1);
                if (sprite.isLastFrame()) {
                    // updateItems runs when the animation reaches its last frame. The input pass
                    // below also calls it from frame 1 while key 1 is held.
                    main.GameCanvas.gameState.updateItems();
                }
                break;

            case 6:
                sprite.playOnce(1);
                if (sprite.getFrame() == 3) {
                    EffectSpawner.spawnEffect(this,
                            (byte) 0,
                            (byte) 1,
                            0,
                            0);
                }
                // Combo chain: if the attack key was held during this step (chargeReady), the next
                // step starts. The order is 6 to 30 to 31 to 49, and from 49 to the skill state 11
                // if more than 20 stamina remain. Otherwise the player returns to state 1.
                if (sprite.isLastFrame()) {
                    if (chargeReady) {
                        EffectSpawner.spawnEffect(this,
                                (byte) 0,
                                (byte) 2,
                                0,
                                0);
                        setState(30, false);
                    } else {
                        setState(1, false);
                    }
                }
                break;

            case 7:
                if (sprite.getFrame() == 2) {
                    EffectSpawner.spawnEffect(this,
                            (byte) 0,
                            (byte) 0,
                            0,
                            0);
                }
                if (sprite.isLastFrame()) {
                    // timer is reset so the movement in state 57 starts from 0.
                    timer = 0;
                    setState(57, false);
                }
                break;

            // When the skill effect finishes, the player is launched upward with timer -20
            // into state 12.
            case 11:
                if (skillSprite.isLastFrame()) {
                    timer = -20;
                    setState(12, false);
                }
                break;

            case 12:
                // Frames 2 to 5 move 2 pixels per call along x, positive for direction 0 and
                // negative for direction 1, with vertical steps from nextTimer starting at -20.
                // Frame 6 resets the timer to 0, and later frames move only vertically.
                if (sprite.getFrame() > 1 && sprite.getFrame() < 6) {
                    switch (direction) {
                        case 0:
                            move(2, nextTimer());
                            move(2, nextTimer());
                            break;
                        case 1:
                            move(-2, nextTimer());
                            move(-2, nextTimer());
                            break;
                    }
                } else if (sprite.getFrame() == 6) {
                    timer = 0;
                    move(0, nextTimer());
                    move(0, nextTimer());
                } else if (sprite.getFrame() > 6) {
                    move(0, nextTimer());
                    move(0, nextTimer());
                }
                if (sprite.getFrame() == 2) {
                    EffectSpawner.spawnEffect(this,
                            (byte) 0,
                            (byte) 5,
                            0,
                            0);
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                    main.KeyInput.reset();
                }
                break;

            case 13:
                // From frame 5 the slam moves along x by nextTimer, which starts from the -26 set
                // on entry, with the sign flipped for direction 1.
                if (sprite.getFrame() > 4) {
                    switch (direction) {
                        case 0:
                            move(nextTimer(), 0);
                            move(nextTimer(), 0);
                            break;
                        case 1:
                            move(-nextTimer(), 0);
                            move(-nextTimer(), 0);
                            break;
                    }
                }
                if (sprite.getFrame() == 3) {
                    EffectSpawner.spawnEffect(this,
                            (byte) 0,
                            (byte) 6,
                            0,
                            0);
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                    main.KeyInput.reset();
                }
                break;

            case 18:
                // While the death animation plays, holdTimer is pinned at 50. Once the animation
                // reaches its last frame, 50 more ticks each call startFadeIn, and the tick after
                // that sets removed. The arc keeps moving the body in every tick of state 18.
                sprite.playOnce(1);
                if (sprite.isLastFrame()) {
                    if (holdTimer > 0) {
                        holdTimer--;
                        main.GameCanvas.instance.startFadeIn();
                    } else {
                        removed = true;
                    }
                } else {
                    holdTimer = 50;
                }

                switch (direction) {
                    case 0:
                        move(arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;
                    case 1:
                        move(-arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;
                }
                arc.tick();
                break;

            case 30:
                sprite.playOnce(1);
                if (sprite.isLastFrame()) {
                    if (chargeReady) {
                        EffectSpawner.spawnEffect(this,
                                (byte) 0,
                                (byte) 3,
                                0,
                                0);
                        setState(31, false);
                    } else {
                        setState(1, false);
                    }
                }
                break;

            case 31:
                sprite.playOnce(1);
                if (sprite.isLastFrame()) {
                    if (chargeReady) {
                        setState(49, false);
                    } else {
                        setState(1, false);
                    }
                }
                break;

            case 32:
                if (sprite.isLastFrame()) {
                    setState(1, false);
                }
                break;

            case 33:
                // Knockback makes no transition here; onFellOut moves state 33 to 61.
                switch (direction) {
                    case 0:
                        move(arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;
                    case 1:
                        move(-arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;
                }
                arc.tick();
                break;

            case 34:
                if (sprite.isLastFrame()) {
                    // At the end of this animation, timer is set to -20 and state 3 begins.
                    // onLanded then moves 3 to 4, and onFellOut moves 4 to 47.
                    timer = -20;
                    setState(3, false);
                }
                break;

            case 47:
                // States 47, 56 and 61 all end the same way: effect 54 at y offset 20 on frame 1,
                // then state 1 at the last frame.
                if (sprite.getFrame() == 1) {
                    EffectSpawner.spawnEffect(this,
                            (byte) 54,
                            (byte) 1,
                            0,
                            20);
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                }
                break;

            // On frame 3, every item whose ringSlot is 0 goes through applyEffect.
            case 48:
                if (sprite.getFrame() == 3) {
                    for (int i = 0; i < main.GameCanvas.primaryMenu.getItems().size(); i++) {
                        Item item = (Item) main.GameCanvas.primaryMenu.getItems().elementAt(i);
                        if (item.ringSlot == 0) {
                            applyEffect(item);
                        }
                    }
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                }
                break;

            case 49:
                sprite.playOnce(1);
                if (sprite.getFrame() == 2) {
                    EffectSpawner.spawnEffect(this,
                            (byte) 0,
                            (byte) 4,
                            0,
                            0);
                }
                if (sprite.isLastFrame()) {
                    if (chargeReady) {
                        if (stamina > 20) {
                            setState(11, false);
                        } else {
                            setState(1, false);
                        }
                    } else {
                        setState(1, false);
                    }
                }
                break;

            case 51:
                sprite.playOnce(1);
                // Double-tap step of 25 pixels per tick. The input pass picks 51 or 52 from the
                // facing, so key 2 always moves toward negative x and key 3 toward positive x.
                switch (direction) {
                    case 0:
                        move(-25, 0);
                        break;
                    case 1:
                        move(25, 0);
                        break;
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                    main.KeyInput.reset();
                }
                break;

            case 52:
                sprite.playOnce(1);
                switch (direction) {
                    case 0:
                        move(25, 0);
                        break;
                    case 1:
                        move(-25, 0);
                        break;
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                    main.KeyInput.reset();
                }
                break;

            case 53:
                // Dash of 30 pixels per tick with no body rectangle. Key 10 always ends up moving
                // -30 and key 11 +30, whichever of 53 or 54 the facing selects.
                switch (direction) {
                    case 0:
                        move(-30, 0);
                        break;
                    case 1:
                        move(30, 0);
                        break;
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                }
                break;

            case 54:
                switch (direction) {
                    case 0:
                        move(30, 0);
                        break;
                    case 1:
                        move(-30, 0);
                        break;
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                }
                break;

            case 55:
                sprite.playOnce(1);
                // Frame 8 resets the arc from the current position and skips movement for that
                // tick.
                if (sprite.getFrame() == 8) {
                    arc.reset(posX, posY, 6, 20);
                    break;
                }
                // After frame 7 the body follows the arc. Horizontal steps come from
                // getDriftSpeed and vertical steps from getRiseSpeed, mirrored by direction.
                if (sprite.getFrame() > 7) {
                    switch (direction) {
                        case 0:
                            move(arc.getDriftSpeed(), -arc.getRiseSpeed());
                            break;
                        case 1:
                            move(-arc.getDriftSpeed(), -arc.getRiseSpeed());
                            break;
                    }
                    arc.tick();
                }
                break;

            case 56:
                if (sprite.getFrame() == 1) {
                    EffectSpawner.spawnEffect(this,
                            (byte) 54,
                            (byte) 1,
                            0,
                            20);
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                }
                break;

            case 58:
                // While the target is in state 6, state 58 does not end when its animation
                // finishes. It lasts until the direction keys are released, as checked in the input
                // switch.
                switch (target.getState()) {
                    case 6:
                        break;
                    default:
                        if (sprite.isLastFrame()) {
                            setState(1, false);
                        }
                        break;
                }
                if (nudgeRequested) {
                    switch (direction) {
                        case 0:
                            move(3, 0);
                            break;
                        case 1:
                            move(-3, 0);
                            break;
                    }
                    nudgeRequested = false;
                }
                break;

            case 61:
                if (sprite.getFrame() == 1) {
                    EffectSpawner.spawnEffect(this,
                            (byte) 54,
                            (byte) 1,
                            0,
                            20);
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                }
                break;

            case 63:
                sprite.playOnce(1);
                // Falls 10 pixels per tick while the animation plays. At the end, if there is no
                // spirit, boss mode is cleared and the main actor rebuilt; otherwise paused is
                // set.
                move(0, 10);
                if (sprite.isLastFrame()) {
                    if (main.GameCanvas.gameState.spirit == null) {
                        main.GameCanvas.gameState.bossMode = false;
                        main.GameCanvas.gameState.rebuildMainActor();
                    } else {
                        paused = true;
                    }
                }
                break;

            case 66:
                if (sprite.getFrame() == 3) {
                    main.GameCanvas.gameState.throwSelectedItem();
                }
                if (sprite.isLastFrame()) {
                    setState(1, false);
                }
                break;

            case 67:
                // State 67 comes from takeDamage mode 4. The body falls 10 per tick until enough
                // attack presses in the input pass release it.
                move(0, 10);
                break;

            // Health drains by one each frame in this state. When it reaches zero it is clamped to
            // zero and the death state begins, using the same arc as in takeDamage.
            case 70:
                sprite.playOnce(1);
                health--;
                if (health <= 0) {
                    health = 0;
                    arc.reset(posX, posY, 8, 12);
                    setState(18, false);
                }
                move(0, 10);
                break;

            case 71:
                // State 71 only plays its animation; nothing in this class leaves it.
                sprite.playOnce(1);
                break;
        }
        
        // Input pass. followScriptedWalk is called first and has side effects. While a scripted
        // walk runs this pass is skipped entirely, and it is also skipped while highlighted.
        if (!followScriptedWalk() && !highlighted) {
            switch (state) {
                case 0:
                    // Walking continues only while the key for the current mode is held; holding
                    // the other key, or neither, stops to state 1. Key 2 is checked first, so with
                    // both keys held mode 3 stops and mode 2 keeps walking.
                    if (main.KeyInput.matchHeld((byte) 2)) {
                        if (mode == 3) {
                            setState(1, false);
                        }
                    } else if (main.KeyInput.matchHeld((byte) 3)) {
                        if (mode == 2) {
                            setState(1, false);
                        }
                    } else {
                        setState(1, false);
                    }
                    // Each check below calls setState, so a later match overrides an earlier one
                    // in the same tick: guard beats dash, dash beats attack, attack beats jump,
                    // and jump beats stopping. Unlike in state 1, the attack from walking has no
                    // stamina requirement.
                    if (main.KeyInput.matchHeld((byte) 0)) {
                        setState(34, false);
                    }
                    if (main.KeyInput.matchHeld((byte) 4)) {
                        setState(6, false);
                    }
                    checkDashInput();
                    checkGuardInput();
                    break;

                case 1:
                    // From standing, keys are checked in a fixed order and the last matching
                    // setState wins. The item menu key, checked last, overrides everything else.
                    if (main.KeyInput.matchHeld((byte) 2)) {
                        mode = 2;
                        setState(0, false);
                    }
                    if (main.KeyInput.matchHeld((byte) 3)) {
                        mode = 3;
                        setState(0, false);
                    }
                    if (main.KeyInput.matchHeld((byte) 1)) {
                        setState(5, false);
                    }
                    // Stamina is only checked here; the 20 points are charged by update once the
                    // dash state is running.
                    if (main.KeyInput.matchPressed((byte) 10) && stamina > 20) {
                        mode = 2;
                        switch (direction) {
                            case 0:
                                setState(53, false);
                                break;
                            case 1:
                                setState(54, false);
                                break;
                        }
                    }
                    if (main.KeyInput.matchPressed((byte) 11) && stamina > 20) {
                        mode = 3;
                        switch (direction) {
                            case 0:
                                setState(54, false);
                                break;
                            case 1:
                                setState(53, false);
                                break;
                        }
                    }
                    if (main.KeyInput.matchDoublePress((byte) 3)) {
                        switch (direction) {
                            case 0:
                                setState(52, false);
                                break;
                            case 1:
                                setState(51, false);
                                break;
                        }
                    }
                    if (main.KeyInput.matchDoublePress((byte) 2)) {
                        switch (direction) {
                            case 0:
                                setState(51, false);
                                break;
                            case 1:
                                setState(52, false);
                                break;
                        }
                    }
                    if (main.KeyInput.matchHeld((byte) 4) && stamina > 10) {
                        setState(6, false);
                    }
                    // The jump slam fires when key 1 is released. Holding key 1 keeps the player
                    // in state 5, which calls updateItems.
                    if (main.KeyInput.matchDoublePress((byte) 1)) {
                        // The -26 seeds the horizontal slide that state 13 takes from nextTimer.
                        timer = -26;
                        setState(13, false);
                    }
                    if (main.KeyInput.matchPressed((byte) 0)) {
                        setState(34, false);
                    }
                    checkDashInput();
                    checkGuardInput();
                    checkItemMenuInput();
                    break;

                case 3:
                case 4:
                    // In the air, the direction keys set mode and moveHeld, which update reads on
                    // the next tick to steer. In states 3 and 4, pressing the attack key starts
                    // the air attack 7.
                    if (main.KeyInput.matchHeld((byte) 2)) {
                        mode = 2;
                        moveHeld = true;
                    } else if (main.KeyInput.matchHeld((byte) 3)) {
                        mode = 3;
                        moveHeld = true;
                    } else {
                        moveHeld = false;
                    }

                    if (main.KeyInput.matchPressed((byte) 4)) {
                        setState(7, false);
                    }
                    break;

                case 5:
                    // Releasing key 1 returns to state 1. While the key is held, updateItems runs
                    // every tick from frame 1.
                    if (!main.KeyInput.matchHeld((byte) 1)) {
                        setState(1, false);
                    }
                    sprite.playOnce(1);
                    if (sprite.getFrame() >= 1) {
                        main.GameCanvas.gameState.updateItems();
                    }
                    break;

                case 6:
                    // Holding the attack key at any point during a combo step sets chargeReady.
                    // update checks it at that step's last frame to chain into the next step.
                    // States 30, 31 and 49 below do the same.
                    if (main.KeyInput.matchHeld((byte) 4) && !chargeReady) {
                        chargeReady = true;
                    }
                    break;

                case 30:
                    if (main.KeyInput.matchHeld((byte) 4) && !chargeReady) {
                        chargeReady = true;
                    }
                    break;

                case 31:
                    if (main.KeyInput.matchHeld((byte) 4) && !chargeReady) {
                        chargeReady = true;
                    }
                    break;

                case 42:
                    // Key 7 closes the menu, key 4 uses the ringSlot 0 items through
                    // useInventoryItems, and handleKeys runs on every tick of state 42.
                    if (main.KeyInput.matchPressed((byte) 7)) {
                        setState(1, false);
                    }
                    if (main.KeyInput.matchPressed((byte) 4)) {
                        useInventoryItems();
                    }
                    handleKeys();
                    break;

                case 48:
                    break;

                case 49:
                    if (main.KeyInput.matchHeld((byte) 4) && !chargeReady) {
                        chargeReady = true;
                    }
                    break;

                case 55:
                    break;

                case 57:
                    if (main.KeyInput.matchHeld((byte) 2)) {
                        mode = 2;
                        moveHeld = true;
                    } else if (main.KeyInput.matchHeld((byte) 3)) {
                        mode = 3;
                        moveHeld = true;
                    } else {
                        moveHeld = false;
                    }
                    break;

                case 58:
                    if (!main.KeyInput.matchHeld((byte) 2) && !main.KeyInput.matchHeld((byte) 3)) {
                        setState(1, false);
                    }
                    break;

                case 60:
                    // While exhausted, only the item menu can be opened. All other input waits
                    // until update returns the player to state 1 at half stamina.
                    checkItemMenuInput();
                    break;

                // Each press of the attack key uses up one hop. Once escapePresses is 0, the next
                // press releases the player to state 1. takeDamage seeds escapePresses with 10 for
                // mode 4 and 5 for mode 5.
                case 67:
                case 70:
                    if (main.KeyInput.matchPressed((byte) 4)) {
                        if (escapePresses > 0) {
                            escapePresses--;
                        } else {
                            setState(1, false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * While the target is in one of these states, holding the key that points away from the facing
     * direction switches to state 58.
     */
    private void checkGuardInput() {
        if (target == null) {
            return;
        }
        // Only these target states allow a guard; for any other target state the keys are ignored
        // here.
        switch (target.getState()) {
            case 6:
            case 7:
            case 9:
            case 30:
            case 31:
                switch (direction) {
                    case 0:
                        if (main.KeyInput.matchHeld((byte) 3)) {
                            setState(58, false);
                        }
                        break;
                    case 1:
                        if (main.KeyInput.matchHeld((byte) 2)) {
                            setState(58, false);
                        }
                        break;
                }
                break;
        }
    }
    
    /**
     * Spawns the spell effect at x offset +25 for direction 1 or -25 for direction 0, and y offset
     * -40, then enters state 16, whose paint overlay draws image 183 beside the player.
     */
    private void castSpell(byte effectType) {
        int offsetX = (direction == 1) ? 25 : -25;
        EffectSpawner.spawnEffectWithSubType(this,
                effectType,
                offsetX,
                -40,
                0);
        setState(16, false);
    }

    /**
     * Keys 8 and 9 store mode 2 or 3 and start state 34. dashRequested then lets states 3, 4 and
     * 57 move sideways without a held key. If both keys are held, mode 3 wins because key 9 is
     * checked second.
     */
    private void checkDashInput() {
        if (main.KeyInput.matchHeld((byte) 8)) {
            mode = 2;
            dashRequested = true;
            setState(34, false);
        }
        if (main.KeyInput.matchHeld((byte) 9)) {
            mode = 3;
            dashRequested = true;
            setState(34, false);
        }
    }

    /**
     * When scriptedWalk is set, the player walks toward markX and markY, and control returns in state 1
     * only once moveTowards reports arrival. Otherwise the move is 2 pixels slower when walking
     * against the facing direction. For example, with speed 6, mode 2 facing right moves -4
     * instead of -6.
     */
    private void moveHorizontally() {
        if (scriptedWalk) {
            if (moveTowards(markX, markY, speed)) {
                scriptedWalk = false;
                setState(1, false);
            }
        } else {
            // Any mode other than 2 or 3 produces no horizontal step.
            switch (mode) {
                case 2:
                    switch (direction) {
                        case 0:
                            move(-speed, 0);
                            break;
                        case 1:
                            move(-speed + 2, 0);
                            break;
                    }
                    break;
                case 3:
                    switch (direction) {
                        case 0:
                            move(speed - 2, 0);
                            break;
                        case 1:
                            move(speed, 0);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * layout runs before the switch to state 42, whose paint draws the items with drawItems.
     */
    private void checkItemMenuInput() {
        if (main.KeyInput.matchPressed((byte) 7)) {
            layout();
            setState(42, false);
        }
    }

    /**
     * Sequence 10 is used when walking with the facing (mode 2 with direction 0, or mode 3 with
     * direction 1), which moveHorizontally moves at full speed. Sequence 50 is used for the slower
     * walk against the facing. Other modes leave the sequence unchanged.
     */
    private void selectWalkAnim() {
        switch (direction) {
            case 0:
                switch (mode) {
                    case 2:
                        sprite.setSequence(10);
                        break;
                    case 3:
                        sprite.setSequence(50);
                        break;
                }
                break;
            case 1:
                switch (mode) {
                    case 2:
                        sprite.setSequence(50);
                        break;
                    case 3:
                        sprite.setSequence(10);
                        break;
                }
                break;
        }
    }

    //Handled Code for the Player Actor Animations
    @Override
    public final boolean setState(int state, boolean skip) {
        // States without a case keep the loaded body sequence. State 11 sets and rewinds the skill
        // sprite instead, because paint draws only that sprite in state 11 and update waits for
        // its last frame. States 13 and 51 to 54 also pick the shadow sequence that paint draws
        // behind the body.
        switch (state) {
            case 0:
                selectWalkAnim();
                break;
            case 1:
                sprite.setSequence(3);
                break;
            case 3:
                sprite.setSequence(32);
                break;
            case 4:
                sprite.setSequence(32);
                break;
            case 5:
                sprite.setSequence(15);
                break;
            case 6:
                sprite.setSequence(24);
                break;
            case 7:
                sprite.setSequence(14);
                break;
            case 11:
                skillSprite.setSequence(0);
                skillSprite.resetFrame(0);
                break;
            case 12:
                sprite.setSequence(28);
                break;
            case 13:
                sprite.setSequence(37);
                shadowSprite.setSequence(3);
                break;
            case 16:
                sprite.setSequence(16);
                break;
            case 18:
                sprite.setSequence(22);
                break;
            case 30:
                sprite.setSequence(25);
                break;
            case 31:
                sprite.setSequence(26);
                break;
            case 32:
            case 67:
            case 70:
                sprite.setSequence(21);
                break;
            case 33:
                sprite.setSequence(30);
                break;
            case 34:
                sprite.setSequence(31);
                break;
            case 42:
                sprite.setSequence(16);
                break;
            case 47:
                sprite.setSequence(13);
                break;
            case 48:
                sprite.setSequence(36);
                break;
            case 49:
                sprite.setSequence(27);
                break;
            case 51:
                sprite.setSequence(20);
                shadowSprite.setSequence(2);
                break;
            case 52:
                sprite.setSequence(48);
                shadowSprite.setSequence(4);
                break;
            case 53:
                sprite.setSequence(11);
                shadowSprite.setSequence(0);
                break;
            case 54:
                sprite.setSequence(12);
                shadowSprite.setSequence(1);
                break;
            case 55:
                sprite.setSequence(19);
                break;
            case 56:
                sprite.setSequence(49);
                break;
            case 57:
                sprite.setSequence(33);
                break;
            case 58:
                sprite.setSequence(35);
                break;
            case 60:
                sprite.setSequence(34);
                break;
            case 61:
                sprite.setSequence(23);
                break;
            case 63:
                sprite.setSequence(18);
                break;
            case 66:
                sprite.setSequence(17);
                break;
        }
        // This runs on every call, even one that re-enters the current state. It clears the combo
        // and slam flags and owes a new stamina cost, so each combo step charges its own 10
        // points.
        chargeReady = false;
        staminaCostDue = true;
        slamming = false;
        return super.setState(state, skip);
    }

    /**
     * State 3 becomes 4, state 7 becomes 57, and state 55 is entered again, which re-arms its
     * flags. Other states are unaffected.
     */
    public final void onLanded() {
        switch (state) {
            case 3:
                setState(4, false);
                break;
            case 7:
                setState(57, false);
                break;
            case 55:
                setState(55, false);
                break;
        }
    }

    /**
     * States 4 and 57 end in 47 and drop any pending dash request, the knockback 33 ends in 61,
     * and 55 ends in 56. All three target states play effect 54 on frame 1 and return to state 1.
     */
    public final void onFellOut() {
        switch (state) {
            case 4:
            case 57:
                dashRequested = false;
                setState(47, false);
                break;
            case 33:
                setState(61, false);
                break;
            case 55:
                setState(56, false);
                break;
                
        }
    }

    /**
     * Strikes one creature when Actor.overlaps reports an overlap. State 12 uses takeDamage with
     * mode 2. The slam 13 deals half attackPower through hit and sets slamming, so createHitShape
     * returns null for the rest of the slam. Every other state deals full attackPower. For
     * example, attackPower 15 in state 13 deals 7 by integer division. The hit effect spawns on
     * the creature.
     */
    public final void handleAction(Creature creature) {
        if (Actor.overlaps(this, creature)) {
            switch (state) {
                case 12:
                    creature.takeDamage(attackPower, 2, 0);
                    break;
                case 13:
                    slamming = true;
                    creature.hit(attackPower / 2);
                    break;
                default:
                    creature.hit(attackPower);
                    break;
            }
            EffectSpawner.spawnEffectWithSubType(creature,
                    (byte) 1,
                    0,
                    0,
                    0);
        }
    }

    /**
     * Mode selects the reaction: 0 is a normal hit, 4 and 5 start states 67 and 70 with their own
     * hop counts, and any other mode knocks the player back along the arc. Health is
     * then reduced, and if it reaches zero or below it is clamped to zero and state 18 starts. The
     * value passed in is always returned unchanged.
     */
    public final int takeDamage(int value, int mode, int counter) {
        switch (mode) {
            case 0:
                // In states 3, 4, 7, 12, 13, 57, 60 and 67, mode 0 escalates to the arc knockback
                // 33 and clears escapePresses. A hit during reaction 32 restarts its animation. A
                // guarded hit only requests the 3-pixel nudge. Any other state starts reaction 32.
                switch (state) {
                    case 3:
                    case 4:
                    case 7:
                    case 12:
                    case 13:
                    case 57:
                    case 60:
                    case 67:
                        escapePresses = 0;
                        arc.reset(posX, posY, 8, 12);
                        setState(33, false);
                        break;
                    case 32:
                        sprite.resetFrame(0);
                        break;
                    case 58:
                        nudgeRequested = true;
                        break;

                    default:
                        setState(32, false);
                        break;
                }
                break;
            case 4:
                escapePresses = 10;
                setState(67, false);
                break;
            case 5:
                escapePresses = 5;
                setState(70, false);
                break;
            default:
                // Modes other than 0, 4 and 5 knock the player back along the arc unless guarding,
                // where only the nudge is requested.
                switch (state) {
                    case 58:
                        nudgeRequested = true;
                        break;
                    default:
                        arc.reset(posX, posY, 8, 12);
                        setState(33, false);
                        break;
                }
                break;
        }
        
        // While the item held in pendingItem is in state 1, every hit uses that item on the player
        // and refreshes the menu, whichever mode the hit came in.
        if (main.GameCanvas.gameState.pendingItem != null) {
            if (main.GameCanvas.gameState.pendingItem.state == 1) {
                main.GameCanvas.gameState.pendingItem.onCollide(this, target);
                main.GameCanvas.gameState.updateMenu();
            }
        }


        // This reads state after the reaction above has run. In state 58 any hit costs 1 health,
        // whatever value says, and spawns effect 55 at x offset -30 or -20 and y offset -40.
        // Otherwise value is subtracted in full, so value 15 leaves 85 of 100.
        switch (state) {
            case 58:
                health -= 1;
                EffectSpawner.spawnEffect(this,
                        (byte) 55,
                        (byte) 0,
                        (direction == 0) ? -30 : -20,
                        -40);
                break;
            default:
                health -= value;
                EffectSpawner.spawnEffectWithSubType(this,
                        (byte) 1,
                        0,
                        0,
                        0);
                break;
        }
        
        // The arc reset here gives the death state its flight; state 18 then holds the pose and
        // sets removed in update.
        if (health <= 0) {
            health = 0;
            arc.reset(posX, posY, 8, 12);
            setState(18, false);
        }
        
        return value;
    }

    /**
     * This method has side effects. When scriptedWalk is set, it picks a walking mode from the facing
     * direction and enters state 0 on every call. update checks it before reading input, so input
     * is ignored while scriptedWalk is set.
     */
    public final boolean followScriptedWalk() {
        if (scriptedWalk) {
            // Mode 2 for direction 0 and mode 3 for direction 1, which selectWalkAnim maps to
            // sequence 10.
            switch (direction) {
                case 0:
                    mode = 2;
                    break;
                case 1:
                    mode = 3;
                    break;
            }
            setState(0, false);
        }
        return scriptedWalk;
    }

    /**
     * Each item with ringSlot 0 is dispatched by type. Types 6 to 10 toggle the item and track the
     * active one in pendingItem. Any other active item in state 1 is activated again, and the
     * player returns to state 1.
     */
    private void useInventoryItems() {
        // Every item with ringSlot 0 is handled in list order. With several such items each one's
        // setState runs, and the last one decides the final state.
        for (int i = 0; i < main.GameCanvas.primaryMenu.getItems().size(); i++) {
            Item item = (Item) main.GameCanvas.primaryMenu.getItems().elementAt(i);
            if (item.ringSlot == 0) {
                switch (item.getType()) {
                    // Types 2, 3, 4, 5 and 11 cast spells with effect types 6, 8, 10, 14 and 12,
                    // then call the item's update; castSpell leaves the player in state 16.
                    case 2:
                        castSpell((byte) 6);
                        item.update();
                        break;
                    case 3:
                        castSpell((byte) 8);
                        item.update();
                        break;
                    case 4:
                        castSpell((byte) 10);
                        item.update();
                        break;
                    case 5:
                        castSpell((byte) 14);
                        item.update();
                        break;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        item.update();
                        // A different item still held in pendingItem in state 1 is updated once
                        // more before the new item is recorded.
                        if (main.GameCanvas.gameState.pendingItem != null) {
                            if (main.GameCanvas.gameState.pendingItem != item) {
                                switch (main.GameCanvas.gameState.pendingItem.state) {
                                    case 1:
                                        main.GameCanvas.gameState.pendingItem.update();
                                        break;
                                }
                            }
                        }
                        // pendingItem keeps the item that is currently active. Activating an
                        // item clears pendingItem when the item ends in state 0, or takes over
                        // pendingItem and shakes the screen when it ends in state 1.
                        switch (item.state) {
                            case 0:
                                main.GameCanvas.gameState.pendingItem = null;
                                break;
                            case 1:
                                main.Shake.startShake(posX, posY, 210, 273, 0, 20);
                                main.GameCanvas.gameState.pendingItem = item;
                                break;
                        }
                        setState(1, false);
                        break;
                    case 11:
                        castSpell((byte) 12);
                        item.update();
                        break;
                    // Types 13 to 20 choose by counter. Type 13 throws (66) at 0 and plays 48
                    // otherwise, and 14 throws only at 0. Type 16 plays 48 for counters 0 to 2,
                    // and 17 and 18 always throw. Type 19 plays 48 for 1 to 3, and 20 throws at 0
                    // or plays 48 for 1 to 3. Counters outside these ranges leave the state
                    // unchanged.
                    case 13:
                        if (item.counter == 0) {
                            setState(66, false);
                        } else {
                            setState(48, false);
                        }
                        break;
                    case 14:
                        if (item.counter == 0) {
                            setState(66, false);
                        }
                        break;
                    case 16:
                        if (item.counter >= 0 && item.counter < 3) {
                            setState(48, false);
                        }
                        break;
                    case 17:
                    case 18:
                        setState(66, false);
                        break;
                    case 19:
                        if (item.counter > 0 && item.counter < 4) {
                            setState(48, false);
                        }
                        break;
                    case 20:
                        if (item.counter == 0) {
                            setState(66, false);
                            break;
                        }
                        if (item.counter > 0 && item.counter < 4) {
                            setState(48, false);
                        }
                        
                        break;
                    // Types with no case, such as 0, 1, 12, 15 or above 20, play state 48, whose
                    // frame 3 applies each ringSlot 0 item.
                    default:
                        setState(48, false);
                        break;
                }
            }
        }
    }

    /**
     * Code 444 with param 0 uses the ringSlot 0 items, as key 4 does in the menu, and code 555
     * runs layout. Both return false, and any other code is handled by the superclass.
     */
    public final boolean setAttribute(int what, int param) {
        switch (what) {
            case 444:
                if (param == 0) {
                    useInventoryItems();
                }
                break;
            case 555:
                layout();
                break;
            default:
                return super.setAttribute(what, param);
        }
        return false;
    }
}
