/*
 * Spawns, animates, draws and retires short-lived combat visuals, and the byte type picks the
 * behaviour in every method. Each constructor runs init once to place the effect relative to the
 * owner actor's attributes 0 and 1, to the renderer's clip origin, or at the given coordinates,
 * and to load a sprite or preset timers and particles. update advances the effect, render draws it
 * and isFinished reports its end. Several types hand over to others through EffectSpawner at a
 * given frame or at their end, such as 12 to 4 to 13 to 50, or 6 to 7 to repeated 2. onPlayerHit
 * applies damage through collidesWith.
 */
package unnamed;

import main.GameCanvas;

public class Effect implements ScriptMessage {

    /**
     * Chooses the branch taken in init, update, render, isFinished, collidesWith and onPlayerHit;
     * the cases cover 0 to 4, 6 to 15 and 50 to 56.
     */
    byte type;
    /**
     * Sprite sequence for types 0 and 54; only the first constructor sets it, so it is 0
     * otherwise.
     */
    private byte variant;
    /**
     * Offset added to the owner's attributes 0 and 1, to the clip origin, or used as is, depending
     * on type.
     */
    private int baseX;
    private int baseY;
    /**
     * Start edge for type 11 (0 starts at the right clip edge, 1 at the left) and the number drawn
     * by type 53.
     */
    int subType;
    /**
     * Image id drawn by types 53 (213) and 55 (195).
     */
    short spriteId;
    /**
     * Render mirrors the image unless facing is 1; owner-based types copy the owner's direction
     * once in init.
     */
    int facing;
    int x;
    int y;
    Sprite sprite;
    Actor owner;
    /**
     * Five particles for types 6, 8, 10, 12 and 14; other types leave the slots null.
     */
    Particle[] particles = new Particle[5];
    /**
     * For 9, 11 and 13 it marks a projectile that can still hit; for 7 it picks the mirror in
     * render.
     */
    boolean flipped;
    /**
     * Animation counter; most types wrap it with a modulus in update, but 51 counts up to 72
     * without wrapping.
     */
    int frame;
    /**
     * Countdown for type 2 (from 10) and the particle types (from 15); isFinished ends them once
     * it drops below zero.
     */
    int timer = 0;
    /**
     * Last box computed by collidesWith; it is kept between calls.
     */
    private Rect hitBox;

    /**
     * Used for the types that read variant, 0 and 54, where it selects the sprite sequence.
     */
    public Effect(Actor owner, byte type, byte variant, int x, int y) {
        this.owner = owner;
        this.type = type;
        this.variant = variant;
        this.baseX = x;
        this.baseY = y;
        init();
    }

    /**
     * Variant stays 0 here; subType gives type 11 its start edge and type 53 its drawn number.
     */
    public Effect(Actor owner, byte type, int x, int y, int subType) {
        this.owner = owner;
        this.type = type;
        this.baseX = x;
        this.baseY = y;
        this.subType = subType;
        init();
    }

    /**
     * No owner actor is set here, so only types that never touch owner in init, such as 2, 7, 11,
     * 50, 51 and 52, are valid with this constructor.
     */
    public Effect(byte type, int x, int y, boolean reverse) {
        this.type = type;
        this.baseX = x;
        this.baseY = y;
        this.flipped = reverse;
        init();
    }

    /**
     * Any type that reads owner needs a non-null owner at this point. Types given no sprite here
     * each have their own case in render, because the default case there draws sprite.
     */
    private void init() {
        switch (type) {
            case 15:
                sprite = new Sprite("/data/baimofa.data", (short) 203);
                // Owner-relative placement, for example attribute 0 of 300 with baseX -20 gives x
                // 280.
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                break;
            case 54:
                facing = owner.getDirection();
                sprite = new Sprite("/data/Smoke.data", (short) 189);
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                // Type 54 picks its sequence once here, while type 0 sets it again on every
                // update.
                sprite.setSequence(variant);
                break;
            case 4:
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                break;
            case 3:
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                break;
            case 13:
                facing = owner.getDirection();
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                // Armed: collidesWith builds a box for this type only while flipped is true.
                flipped = true;
                break;
            case 0:
                facing = owner.getDirection();
                sprite = new Sprite("/data/weaponEffect.data", (short) 204);
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                break;
            case 53:
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                spriteId = 213;
                break;
            case 1:
                facing = owner.getDirection();
                sprite = new Sprite("/data/effect0.data", (short) 87);
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                break;
            case 2:
                timer = 10;
                // Offsets are shifted by the clip origin, for example clip x 400 plus baseX 60
                // gives 460.
                x = baseX + Renderer.getClipX();
                y = baseY + Renderer.getClipY();
                break;
            case 9:
                facing = owner.getDirection();
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                flipped = true;
                break;
            case 11:
                // subType doubles as facing; values other than 0 and 1 leave x and y at 0.
                facing = subType;
                switch (facing) {
                    case 0:
                        // Facing 0 starts at the right clip edge and update moves it left by 10;
                        // facing 1 starts at the left edge and moves right.
                        x = baseX + Renderer.getClipX() + Renderer.getClipWidth();
                        y = baseY + Renderer.getClipY();
                        break;
                    case 1:
                        x = baseX + Renderer.getClipX();
                        y = baseY + Renderer.getClipY();
                        break;
                }
                flipped = true;
                break;
            case 50:
                // Types 50, 51 and 52 use the given coordinates directly, so they need no owner.
                x = baseX;
                y = baseY;
                break;
            case 12:
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                // With timer 15, update lowers it to -1 on the sixteenth call, and only then does
                // isFinished return true.
                timer = 15;
                for (int j = 0; j < particles.length; j++) {
                    particles[j] = new Particle(owner);
                    // j * 72 gives the values 0, 72, 144, 216 and 288 for the five slots.
                    particles[j].init(true, false, 25, j * 72, 400);
                }
                break;
            // Set up the same as type 12; only isFinished tells 6, 8, 10, 12 and 14 apart.
            case 14:
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                timer = 15;
                for (int j = 0; j < particles.length; j++) {
                    particles[j] = new Particle(owner);
                    particles[j].init(true, false, 25, j * 72, 400);
                }
                break;
            case 10:
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                timer = 15;
                for (int j = 0; j < particles.length; j++) {
                    particles[j] = new Particle(owner);
                    particles[j].init(true, false, 25, j * 72, 400);
                }
                break;
            case 8:
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                timer = 15;
                for (int j = 0; j < particles.length; j++) {
                    particles[j] = new Particle(owner);
                    particles[j].init(true, false, 25, j * 72, 400);
                }
                break;
            case 6:
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                timer = 15;
                for (int j = 0; j < particles.length; j++) {
                    particles[j] = new Particle(owner);
                    particles[j].init(true, false, 25, j * 72, 400);
                }
                break;
            case 51:
                x = baseX;
                y = baseY;
                break;
            case 55:
                facing = owner.getDirection();
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                spriteId = 195;
                break;
            case 7:
                // The flash starts once on creation, not on every update.
                GameCanvas.gameState.startFlash(6, 0);
                x = baseX + Renderer.getClipX();
                y = baseY + Renderer.getClipY();
                break;
            case 52:
                x = baseX;
                y = baseY;
                break;
            case 56:
                facing = owner.getDirection();
                sprite = new Sprite("/data/dragonFire.data", (short) 77);
                x = owner.getAttribute(0) + baseX;
                y = owner.getAttribute(1) + baseY;
                break;
        }
    }

    /**
     * Sprite-based types step their sprite first, then each type moves, counts or spawns follow-up
     * effects. Types 9, 11, 13 and 56 can leave the switch by break to reach the fall at the end;
     * all others return early.
     */
    public final void update() {
        if (sprite != null) {
            sprite.nextFrame();
        }
        switch (type) {
            case 15:
                return;
            case 54:
                return;
            case 4:
                frame++;
                frame %= 4;
                if (frame == 2) {
                    // Frame runs 1, 2, 3, so the falling type 13 spawns on the second update, one
                    // update before isFinished sees frame 3.
                    EffectSpawner.spawnEffectWithSubType(owner, (byte) 13, -20, -80, 0);
                }
                return;
            case 3:
                frame++;
                frame %= 6;
                if (frame == 3) {
                    // Two type 9 effects spawn 20 apart vertically on the third update; isFinished
                    // ends this effect at frame 5.
                    EffectSpawner.spawnEffectWithSubType(owner, (byte) 9, -20, -90, 0);
                    EffectSpawner.spawnEffectWithSubType(owner, (byte) 9, -20, -70, 0);
                }
                return;

            case 53:
                // Rises 20 per update until isFinished finds it more than 100 above the owner's
                // posY.
                y -= 20;
                return;
            case 0:
                // The sequence is applied again on every update so it stays on variant; only
                // variant 6 also follows the owner, and the others stay where they spawned.
                sprite.setSequence(variant);
                switch (variant) {
                    case 6:
                        x = owner.getAttribute(0) + baseX;
                        y = owner.getAttribute(1) + baseY;
                        break;
                }
                return;
            case 1:
                return;
            case 2:
                this.timer--;
                this.frame++;
                this.frame %= 4;
                return;
            case 9:
                frame++;
                frame %= 3;
                // Steps 20 toward the owner's current direction, not the one stored at spawn; any
                // other direction returns here and skips the fall.
                switch (owner.getDirection()) {
                    case 0:
                        x -= 20;
                        break;
                    case 1:
                        x += 20;
                        break;
                    default:
                        return;
                }
                break;
            case 50:
                frame++;
                frame %= 7;
                return;
            case 51:
                frame++;
                // Frame 64 of the 72-frame life, so the two items are added once, near the end;
                // the last value, 0 or 1, is the only difference between them.
                if (frame == 64) {
                    GameCanvas.gameState.addItem(13, new int[]{x + 5, y - 80, 6, 13, 0, 0});
                    GameCanvas.gameState.addItem(13, new int[]{x + 5, y - 80, 6, 13, 0, 1});
                }
                return;
            case 55:
                frame++;
                frame %= 3;
                return;
            case 11:
                frame++;
                frame %= 3;
                // Uses its own stored facing, so it keeps the direction it started with.
                switch (facing) {
                    case 0:
                        x -= 10;
                        break;
                    case 1:
                        x += 10;
                        break;
                    default:
                        return;
                }
                break;
            case 13:
                frame++;
                frame %= 3;
                switch (owner.getDirection()) {
                    case 0:
                        x -= 20;
                        break;
                    case 1:
                        x += 20;
                        break;
                    default:
                        return;
                }
                break;
            case 56:
                // No sideways move, but it still reaches the fall below.
                break;
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
                // Only the particles move; the effect itself stays where init put it.
                timer--;
                for (int j = 0; j < particles.length; j++) {
                    particles[j].update();
                }
                return;

            case 52:
                frame++;
                frame %= 6;
                return;
            case 7:
                frame++;
                frame %= 2;
                // On every second update it steps 40 right, mirrors itself and drops a type 2
                // effect at its x and y 220; isFinished ends it once it passes the right clip
                // edge.
                if (frame == 1) {
                    x += 40;
                    flipped = !flipped;
                    EffectSpawner.spawnFlagEffect((byte) 2, x, 220, false);
                }
                return;

            default:
                return;
        }
        // moving effects (9, 11, 13, 56) also fall downwards
        y += 10;
    }

    /**
     * Draws at x, y with depth 13, using transform 0 for facing 1 and 2 for any other value (type
     * 7 uses flipped instead). Strip images are cut by frame, for example type 4 at frame 2 takes
     * the 38-wide cell that starts at 76.
     */
    public final void render() {
        int transform = 0;
        switch (facing) {
            case 1:
                transform = 0;
                break;
            default:
                transform = 2;

        }
        switch (type) {
            case 4:
                Renderer.drawImage((short) 200, x, y, frame * 38, 0, 38, 43, (byte) 20, (byte) transform, 13, 0);
                break;

            case 3:
                Renderer.drawImage((short) 197, x, y, frame * 46, 0, 46, 43, (byte) 20, (byte) transform, 13, 0);
                break;
            case 53:
                // Draws subType as a number, using the image in spriteId.
                GameCanvas.drawNumber(spriteId, subType, x, y, 27, 29, 13);
                break;
            case 2:
                Renderer.drawImage((short) 196, x, y, frame * 32, 0, 32, 20, (byte) 20, (byte) transform, 13, 0);
                break;
            case 9:
                Renderer.drawImage((short) 198, x, y, 0, frame * 26, 39, 26, (byte) 20, (byte) transform, 13, 0);
                break;
            case 50:
                // Row 0 of the table is the source y and row 1 is the height. Frames 0 and 1 use y
                // 0 and height 51, frame 2 uses 51 and 35, and frame 3 uses 86 = 51 + 35, so each
                // cell starts where the previous one ended.
                int offsetY = new int[][]{{0, 0, 51, 86, 121, 156, 191}, {51, 51, 35, 35, 35, 35, 35}}[0][frame];
                int frameHeight = new int[][]{{0, 0, 51, 86, 121, 156, 191}, {51, 51, 35, 35, 35, 35, 35}}[1][frame];
                Renderer.drawImage((short) 202, x, y, 0, offsetY, 80, frameHeight, (byte) 20, (byte) transform, 13, 0);
                break;
            case 11:
                Renderer.drawImage((short) 199, x, y, 0, frame * 48, 47, 48, (byte) 20, (byte) transform, 13, 0);
                break;
            case 13:
                Renderer.drawImage((short) 201, x, y, 0, frame * 59, 63, 59, (byte) 20, (byte) transform, 13, 0);
                break;
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
                // Each particle gets 20 lines from this effect to the particle, offset by the
                // integer steps i/5 (0 to 3) and i/3 (0 to 6) to thicken the beam; the colour
                // value alternates between even and odd frame counts.
                for (int j = 0; j < 5; j++) {
                    for (int i = 0; i < 20; i++) {
                        Renderer.drawLine(x, y + (i / 5), particles[j].x, particles[j].y + (i / 3), ((GameView.getFrameCount() % 2) == 0) ? 0xffff00 : 0xffffff, 40, 0);
                    }
                }
                break;
            case 52:
                Renderer.drawImage((short) 85, x, y, frame * 64, 0, 64, 66, (byte) 20, (byte) transform, 13, 0);
                break;
            case 55:
                Renderer.drawImage(spriteId, x, y, frame * 56, 0, 56, 61, (byte) 20, (byte) transform, 13, 0);
                break;
            case 7:
                transform = (flipped) ? 0 : 2;
                Renderer.drawImage((short) 193, x, y, frame * 114, 0, 114, 180, (byte) 20, (byte) transform, 13, 0);
                break;
            case 51:
                // Maps frames 0 to 72 onto cells 0 to 8 and holds cells 2, 5 and 8 longest; for
                // example frame 30 gives cell 5, drawn from source x 245.
                int cell = new int[]{0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 7, 7, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8}[frame];
                Renderer.drawImage((short) 124, x, y, cell * 49, 0, 49, 97, (byte) 36, (byte) transform, 13, 0);
                break;
            default:
                // Sprite types 0, 1, 15, 54 and 56 draw the sprite's current sequence and frame.
                Renderer.drawSprite(sprite, x, y, (byte) transform, sprite.getSequence(), sprite.getFrame(), 13, 0);
                break;
        }
    }

    /**
     * Several types also act at the moment they finish: 15 heals the owner, 13 spawns a type 50,
     * and the particle types reset the owner's state and start their next stage. Their end
     * conditions stay true, so every further call would repeat that action.
     */
    public final boolean isFinished() {
        switch (type) {
            case 0:
                if (sprite.isLastFrame()) {
                    return true;
                }
                break;
            case 1:
                if (sprite.isLastFrame()) {
                    return true;
                }
                break;
            case 2:
                // The timer starts at 10 and loses 1 per update, so this holds from the eleventh
                // update.
                if (timer < 0) {
                    return true;
                }
                break;
            case 3:
                if (frame == 5) {
                    return true;
                }
                break;
            case 4:
                if (frame == 3) {
                    return true;
                }
                break;
            case 9:
            case 11:
                // Ends once it passes the right clip edge or drops more than 200 below the clip
                // top.
                if (x > Renderer.getClipX() + Renderer.getClipWidth() || y > Renderer.getClipY() + 200) {
                    return true;
                }
                break;
            case 50:
                if (frame == 6) {
                    return true;
                }
                break;
            case 15:
                if (sprite.isLastFrame()) {
                    // Restores the owner to maxHealth when the animation ends.
                    owner.health = owner.maxHealth;
                    return true;
                }
                break;
            case 53:
                if (y < owner.posY - 100) {
                    return true;
                }
                break;
            case 13:
                if (y > Renderer.getClipY() + 180) {
                    // When it falls past 180 below the clip top, it leaves a type 50 effect 18
                    // lower at the same x.
                    EffectSpawner.spawnEffectWithSubType(owner, (byte) 50, x, y + 18, 0);
                    return true;
                }
                break;
            case 55:
                if (frame == 2) {
                    return true;
                }
                break;
            case 51:
                if (frame == 72) {
                    return true;
                }
                break;
            case 54:
                if (sprite.isLastFrame()) {
                    return true;
                }
                break;
            case 56:
                if (sprite.isLastFrame()) {
                    return true;
                }
                break;
            case 10:
                if (timer < 0) {
                    owner.setState(1, false);
                    // Type 10 spawns nothing next; it sets the spawner's paused flag instead.
                    EffectSpawner.paused = true;
                    return true;
                }
                break;
            case 12:
                if (timer < 0) {
                    owner.setState(1, false);
                    EffectSpawner.spawnEffectWithSubType(owner, (byte) 4, -20, -80, 0);
                    return true;
                }
                break;
            case 8:
                if (timer < 0) {
                    owner.setState(1, false);
                    EffectSpawner.spawnEffectWithSubType(owner, (byte) 3, -20, -80, 0);
                    return true;
                }
                break;
            case 52:
                if (frame == 5) {
                    return true;
                }
                break;
            case 14:
                if (timer < 0) {
                    owner.setState(1, false);
                    EffectSpawner.spawnEffectWithSubType(owner, (byte) 15, 0, 0, 0);
                    return true;
                }
                break;
            case 6:
                if (timer < 0) {
                    owner.setState(1, false);
                    // Starts a type 7 at offset -60, 60 from the clip origin, and that effect then
                    // sweeps right.
                    EffectSpawner.spawnFlagEffect((byte) 7, -60, 60, false);
                    return true;
                }
                break;
            case 7:
                if (x > Renderer.getClipX() + Renderer.getClipWidth()) {
                    return true;
                }
                break;

            default:
                return false;
        }
        return false;
    }

    /**
     * Rebuilds hitBox for this type and tests it against the other actor's body shape; a null box
     * on either side counts as no hit, and that is how disarmed projectiles stop hitting.
     */
    private boolean collidesWith(Actor other) {
        int transform = (facing == 1) ? 0 : 2;

        switch (type) {
            case 13:
                if (flipped) {
                    hitBox = new Rect(x, y, 63, 59);
                } else {
                    hitBox = null;
                }
                break;
            case 7:
                if (frame == 1) {
                    // Rebuilt only on frame 1; on other frames the box from an earlier call stays
                    // in hitBox.
                    hitBox = new Rect(x, y, 100, 180);
                }

                break;
            case 52:
                hitBox = new Rect(x, y, 64, 66);
                break;
            case 11:
                // Once a projectile (11 or 13 above) has hit, flipped is false and the box is
                // cleared, so it can't hit again.
                if (flipped) {
                    hitBox = new Rect(x, y, 47, 48);
                } else {
                    hitBox = null;
                }
                break;
            case 9:
                if (flipped) {
                    hitBox = new Rect(x, y, 39, 26);
                } else {
                    hitBox = null;
                }
                break;
            default:
                if (sprite != null) {
                    // Other types take the sprite's hit region for the current sequence value and
                    // mirror.
                    hitBox = sprite.getHitRegion(sprite.getSequenceValue(sprite.getSequence(), sprite.getFrame()), x, y, (byte) transform, hitBox);
                }
                break;
        }
        Rect hitRegion = hitBox;
        Rect collisionRegion = other.getBodyShape();
        return hitRegion != null && collisionRegion != null && hitRegion.intersects(collisionRegion);
    }

    /**
     * Only types 9, 52, 13, 56, 11 and 7 have a case here. Type 56 targets a PlayerEntity and the
     * rest target Creatures. Projectiles 9, 11 and 13 clear flipped after one hit, while 52 and 7
     * deal damage on every overlapping call.
     */
    public final void onPlayerHit(Actor other) {
        switch (type) {
            case 9:
                if (other instanceof Creature) {
                    if (collidesWith(other)) {
                        flipped = false;
                        other.takeDamage(MathUtil.randomBetween(1, 5), 3, 0);
                    }
                }
                break;
            case 52:
                if (other instanceof Creature) {
                    if (collidesWith(other)) {
                        other.takeDamage(MathUtil.randomBetween(10, 15), 1, 0);
                    }
                }
                break;

            case 13:
                if (other instanceof Creature) {
                    if (collidesWith(other)) {
                        other.takeDamage(MathUtil.randomBetween(15, 20), 1, 0);
                        flipped = false;
                    }
                }
                break;
            case 56:
                if (other instanceof PlayerEntity) {
                    if (collidesWith(other)) {
                        // Half the owner's attackPower, rounded down by integer division: 31 gives
                        // 15.
                        other.takeDamage(owner.attackPower / 2, 0, 0);
                    }
                }
                break;
            case 11:
                if (other instanceof Creature) {
                    if (collidesWith(other)) {
                        other.takeDamage(MathUtil.randomBetween(5, 10), 0, 0);
                        flipped = false;
                    }
                }
                break;
            case 7:
                if (other instanceof Creature) {
                    if (collidesWith(other)) {
                        other.takeDamage(MathUtil.randomBetween(10, 15), 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * Message code for effects; ImageSource reports 9.
     */
    public short getCode() {
        return 8;
    }
}
