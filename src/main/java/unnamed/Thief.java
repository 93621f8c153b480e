/*
 * Runs an enemy through numbered states. Rolls in tryAttack and tryCharge start attacks or the
 * state 54 move, and takeDamage picks a reaction state from the damage kind and the current state.
 * update plays each state's animation, moves along the arc set beforehand and returns to state 1
 * when a one-shot state ends. onLanded and onFellOut switch states when called, and onStateChanged
 * keeps the sprite sequence in step with every state change. Hit and body rectangles are read from
 * the current sprite frame, offset 10 pixels down and mirrored with facing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Thief extends Creature {

    protected final Rect createHitShape() {
        byte transform = (byte)(this.direction == 0 ? 0 : 2);
        // The previous rect goes in as the last argument; the returned region replaces it.
        this.hitShape = this.sheet.getHitRegion(this.sheet.getSequenceValue(this.sheet.getSequence(), this.sheet.getFrame()), this.posX, this.posY + 10, transform, this.hitShape);
        switch (this.state) {
            case 30:
                // 只有第2、3帧有攻击判定
                if (this.sheet.getFrame() != 3 && this.sheet.getFrame() != 2) {
                    return null;
                }
                break;
            default:
                break;
        }
        return this.hitShape;
    }

    protected final Rect createBodyShape() {
        switch (this.state) {
            // These states return no body rectangle; state 18 is entered when health reaches 0 and
            // leads to 37.
            case 18:
            case 19:
            case 33:
            case 37:
            case 47:
                return null;
            default:
                break;
        }
        // Direction 0 draws unmirrored, any other value with transform 2.
        byte transform = (byte)(this.direction == 0 ? 0 : 2);
        this.bodyShape = this.sheet.getRegion(this.sheet.getSequenceValue(this.sheet.getSequence(), this.sheet.getFrame()), this.posX, this.posY + 10, transform, this.bodyShape);
        return this.bodyShape;
    }

    public Thief(int level) {
        this.sheet = new Sprite("/data/thief.data", (short) 209);
        // The constructor sets speed, attackRange and posY here and leaves posX at its default.
        this.speed = 10;
        this.attackRange = 50;
        this.posY = 220;
        this.level = level;
        this.setState(55, false);
        this.bossKind = 2;
        this.initStats();
    }

    /**
     * Placed at the given point and facing, starting in state 1 rather than the spawn state 55.
     */
    public Thief(int posX, int posY, int level, int facing) {
        this.sheet = new Sprite("/data/thief.data", (short) 209);
        this.speed = 10;
        this.attackRange = 50;
        this.posX = posX;
        this.posY = posY;
        this.level = level;
        this.direction = (byte)facing;
        this.setState(1, false);
        this.bossKind = 2;
        this.initStats();
    }

    private void initStats() {
        // Level 0 sets only health, 18, leaving attackPower and score unset here. Level n above 0
        // gets attack 6 + (n - 1) / 2, score 1 + n(n - 1) / 2 and health (18 + 3n) doubled, since
        // + binds tighter than <<: level 3 gives 7, 4 and 54.
        switch (this.level) {
            case 0:
                this.health = (this.maxHealth = 18 + this.level * 3);
                break;
            default:
                this.attackPower = 6 + (this.level - 1) / 2;
                this.score = 1 + this.level * (this.level - 1) / 2;
                this.health = (this.maxHealth = 18 + this.level * 3 << 1);
                break;
        }
    }

    public final void onHit(Actor other) {
        // Damage is dealt only while the two actors overlap; state 30 deals kind 0, and state 31
        // deals kind 1 on frame 11, returning to state 1, and kind 0 on other frames.
        if (Actor.overlaps(this, other)) {
            switch (this.state) {
                case 30:
                    other.takeDamage(this.attackPower, 0, 0);
                    break;
                case 31:
                    if (this.sheet.getFrame() == 11) {
                        this.setState(1, false);
                        other.takeDamage(this.attackPower, 1, 0);
                        break;
                    } else {
                        other.takeDamage(this.attackPower, 0, 0);
                        break;
                    }
                default:
                    break;
            }
        }
    }

    public final void tryCharge(Actor target) {
        switch (target.getState()) {
            case 31:
            case 30:
            case 12:
            case 13:
            case 6:
            case 49:
                int distance = Math.abs(target.getAttribute(0) - this.posX);
                // A 20 percent roll within twice attackRange: with range 50 the target's
                // getAttribute(0) must be at most 100 from posX. The states listed are the
                // target's, not this one's.
                if (MathUtil.randomInt(100) < 20 && distance <= (this.attackRange << 1)) {
                    // markX/markY record where state 54 began.
                    this.markX = this.posX;
                    this.markY = this.posY;
                    this.setState(54, false);
                    break;
                }
                break;
            default:
                break;
        }
    }

    public final int takeDamage(int amount, int kind, int extra) {
        // kind picks the reaction; in state 54 types 0, 1 and 2 restart the animation and take a
        // quarter damage.
        switch (kind) {
            // Kind 1 outside state 54 starts a knockback arc and state 33.
            case 1:
                switch (this.state) {
                    default:
                        this.arc.reset(this.posX, this.posY, 4, 20);
                        this.setState(33, false);
                        break;
                    case 54:
                        this.sheet.resetFrame(0);
                        amount /= 4;
                        break;
                }
                break;
            case 2:
                // Kind 2 already in state 39 restarts the animation; otherwise it starts state 39
                // with arc values 16 and 0, a state onLanded turns into 4.
                switch (this.state) {
                    case 39:
                        this.sheet.resetFrame(0);
                        break;
                    default:
                        this.arc.reset(this.posX, this.posY, 16, 0);
                        this.setState(39, false);
                        break;
                    case 54:
                        this.sheet.resetFrame(0);
                        amount /= 4;
                        break;
                }
                break;
            case 3:
                // Kind 3 always enters state 62 and keeps full damage.
                this.setState(62, false);
                break;
            default:
                // Any other kind enters state 32, restarts it if already there, and in state 31
                // starts state 33 with arc values 8 and 16.
                switch (this.state) {
                    default:
                        this.setState(32, false);
                        break;
                    case 32:
                        this.sheet.resetFrame(0);
                        switch (this.state) {
                            default:
                                break;
                            case 54:
                                amount /= 4;
                                break;
                        }
                        break;
                    case 54:
                        this.sheet.resetFrame(0);
                        amount /= 4;
                        break;
                    case 31:
                        switch (this.state) {
                            default:
                                this.arc.reset(this.posX, this.posY, 8, 16);
                                this.setState(33, false);
                                break;
                            case 54:
                                this.sheet.resetFrame(0);
                                amount /= 4;
                                break;
                        }
                        break;
                }
                break;
        }
        // Reaching 0 overrides the reaction state with 18. The reduced amount is returned and
        // scales the effect: 10 damage in state 54 becomes 2.
        if ((this.health -= amount) <= 0) {
            this.health = 0;
            this.arc.reset(this.posX, this.posY, 8, 15);
            this.setState(18, false);
        }
        // The effect value is randomBetween(5, 11) times the reduced amount, so a 3-damage hit in
        // state 54 becomes 0 and spawns with value 0.
        EffectSpawner.spawnEffectWithSubType(this, (byte) 53, -15, -10, MathUtil.randomBetween(5, 11) * amount);
        return amount;
    }

    public final void tryAttack(Actor actor) {
        int distance = Math.abs(actor.getAttribute(0) - this.posX);
        int randomInt = MathUtil.randomInt(100);
        // An 8 percent roll within attackRange, then 15 percent of those choose state 31 and the
        // rest state 30: about 1.2 and 6.8 percent per call when in range.
        if (distance <= this.attackRange && randomInt < 8) {
            if (MathUtil.randomInt(100) < 15) {
                this.arc.reset(this.posX, this.posY, 12, 20);
                this.setState(31, false);
            }
            else {
                this.arc.reset(this.posX, this.posY, 8, 20);
                this.setState(30, false);
            }
        }
    }

    public final void onStateChanged(int newState) {
        switch (newState) {
            // States not listed, such as 11 or 48, keep the current sequence.
            case 1:
                this.sheet.setSequence(9);
                break;
            case 18:
                this.sheet.setSequence(6);
                break;
            case 30:
                this.sheet.setSequence(1);
                break;
            case 31:
                this.sheet.setSequence(2);
                break;
            case 32:
                this.sheet.setSequence(5);
                break;
            case 36:
                this.sheet.setSequence(8);
                break;
            case 37:
                this.sheet.setSequence(6);
                break;
            case 0:
            case 55:
                this.sheet.setSequence(0);
                break;
            case 39:
            case 33:
            case 47:
                this.sheet.setSequence(5);
                break;
            case 54:
                this.sheet.setSequence(4);
                break;
            case 4:
                this.sheet.setSequence(10);
                break;
            case 62:
                this.sheet.setSequence(7);
                break;
        }
    }

    public final void update() {
        super.update();
        switch (this.state) {
            case 0:
            case 11:
            case 48:
                break;
            case 1:
                break;
            case 30:
                // State 30 moves forward, toward negative x when direction is 0, and by the
                // negated rise speed, and tick then advances the arc.
                if (this.sheet.isLastFrame()) {
                    this.setState(1, false);
                    break;
                }
                switch (this.direction) {
                    case 0:
                        this.move(-this.arc.getDriftSpeed(), -this.arc.getRiseSpeed());
                        break;
                    case 1:
                        this.move(this.arc.getDriftSpeed(), -this.arc.getRiseSpeed());
                        break;
                }
                this.arc.tick();
                break;
            case 54:
                if (this.sheet.isLastFrame()) {
                    // State 54 only waits for its last frame; takeDamage restarts its frames when
                    // it is hit, which extends it.
                    this.setState(1, false);
                    break;
                }
                break;
            case 33:
                this.sheet.playOnce(1);
                // Knockback states 33 and 39 move away from facing, the opposite sign to the
                // attack.
                switch (this.direction) {
                    case 0:
                        this.move(this.arc.getDriftSpeed(), -this.arc.getRiseSpeed());
                        break;
                    case 1:
                        this.move(-this.arc.getDriftSpeed(), -this.arc.getRiseSpeed());
                        break;
                }
                this.arc.tick();
                break;
            case 32:
                // States 32, 31 and 36 return to 1 on their last frame; restarting 32 in
                // takeDamage prolongs a flinch.
                if (this.sheet.isLastFrame()) {
                    this.setState(1, false);
                }
                break;
            case 39:
                this.sheet.playOnce(1);
                switch (this.direction) {
                    case 0:
                        this.move(this.arc.getDriftSpeed(), -this.arc.getRiseSpeed());
                        break;
                    case 1:
                        this.move(-this.arc.getDriftSpeed(), -this.arc.getRiseSpeed());
                        break;
                }
                this.arc.tick();
                break;
            case 47:
                if (this.sheet.isLastFrame()) {
                    // State 47 ends by shifting 50 pixels left or right with equal chance before
                    // returning to state 1.
                    if (MathUtil.randomInt(2) == 0) {
                        this.posX += 50;
                    }
                    else {
                        this.posX -= 50;
                    }
                    this.setState(1, false);
                    break;
                }
                break;
            case 4:
                // State 4, entered on landing from 39 with arc values 0 and 0, moves forward like
                // the attack.
                this.sheet.playOnce(1);
                switch (this.direction) {
                    case 0:
                        this.move(-this.arc.getDriftSpeed(), -this.arc.getRiseSpeed());
                        break;
                    case 1:
                        this.move(this.arc.getDriftSpeed(), -this.arc.getRiseSpeed());
                        break;
                }
                this.arc.tick();
                break;
            case 18:
                this.sheet.playOnce(1);
                switch (this.direction) {
                    case 0:
                        // State 18 slides back horizontally only, then settles in state 37 on its
                        // last frame.
                        this.move(this.arc.getDriftSpeed(), 0);
                        break;
                    case 1:
                        this.move(-this.arc.getDriftSpeed(), 0);
                        break;
                }
                this.arc.tick();
                if (this.sheet.isLastFrame()) {
                    this.setState(37, false);
                    break;
                }
                break;
            case 31:
                if (this.sheet.isLastFrame()) {
                    this.setState(1, false);
                    break;
                }
                break;
            case 36:
                if (this.sheet.isLastFrame()) {
                    this.setState(1, false);
                    break;
                }
                break;
            case 62:
                this.sheet.playOnce(1);
                // State 62 sinks 10 per frame until actionTimer reaches 0, then enters state 36.
                if (this.actionTimer == 0) {
                    this.setState(36, false);
                }
                this.move(0, 10);
                break;
            case 37:
                // State 37 has no exit here; it only plays out its sequence.
                this.sheet.playOnce(1);
                break;
        }
    }

    public final void onLanded() {
        // Only state 39 reacts to landing.
        switch (this.state) {
            case 39:
                this.setState(4, false);
                this.arc.reset(this.posX, this.posY, 0, 0);
                break;
        }
    }

    public final void onFellOut() {
        // State 62 is left as it is; 33 drops loot 40 pixels up and, like unlisted states, goes to
        // 47; 30 goes to 0 and 18 to 37.
        switch (this.state) {
            case 62:
                break;
            default:
                this.setState(47, false);
                break;
            case 33:
                main.GameCanvas.gameState.dropLoot(this.posX, this.posY - 40, this.direction, 50);
                this.setState(47, false);
                break;
            case 30:
                this.setState(0, false);
                break;
            case 18:
                this.setState(37, false);
                break;
        }
    }

    public final void handleMessage(Interactive interactive) {
        super.handleMessage(interactive);
    }

    public final void paint(Graphics graphics) {
        byte transform = (byte)(this.direction == 0 ? 0 : 2);
        // The Graphics argument is unused; the sprite is queued on layer 0 at depth 10 and painted
        // later by the renderer.
        Renderer.drawSprite(this.sheet, this.posX, this.posY, transform, this.sheet.getSequence(), this.sheet.getFrame(), 10, 0);
    }
}
