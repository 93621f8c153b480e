/*
 * A monster driven by integer states. Update plays each state's animation and motion, and
 * onStateChanged maps each state to a sprite sequence. The landing and fall-out callbacks chain
 * states, for example 39 to 33 on landing, 33 to 47 on fall-out, then 47 to 1 on the last frame.
 * The level sets attack power, score and health through initStats. tryAttack may enter state 30,
 * and onHit deals damage only in that state while overlapping the other actor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

/**
 * 鸵鸟怪物
 */
public final class Tuoniao extends Creature {

    public Tuoniao(int level) {
        // 读取数据
        sheet = new Sprite("/data/tuoniao.data", (short) 192);

        // The level-only constructor starts in state 55, which onStateChanged maps to sequence 1.
        // posY is fixed at 220 and posX keeps its default.
        speed = 10;

        attackRange = 50;
        posY = 220;
        this.level = level;

        setState(55, false);
        bossKind = 0;
        // initStats runs after level is assigned, since every stat it sets derives from level.
        initStats();
    }

    /**
     * 初始化属性
     */
    private void initStats() {
        // 0级为普通级；其余等级有攻击力和分数，生命值加倍
        switch (this.level) {
            // Level 0 gives health 40 and attack power 0, and no score is assigned.
            case 0:
                this.health = this.maxHealth = (40 + (this.level << 2));
                this.attackPower = 0;
                break;

            default:
                // For level 1, attack is 5, score 4 and health (40 + 4) << 1 = 88. For level 3,
                // attack is 5 + 2 / 2 = 6, score 4 + 3 * 2 = 10 and health (40 + 12) << 1 = 104.
                this.attackPower = 5 + (this.level - 1) / 2;
                this.score = 4 + this.level * (this.level - 1);
                this.health = this.maxHealth = (40 + (this.level << 2)) << 1;
                break;
        }
    }

    /**
     * @param x 出现位置的 X 坐标
     * @param y 出现位置的 Y 坐标
     */
    public Tuoniao(int x, int y, int level, int dir) {
        // 读取数据
        sheet = new Sprite("/data/tuoniao.data", (short) 192);

        speed = 10;
        attackRange = 50;

        posX = x;
        posY = y;
        this.level = level;
        direction = (byte) dir;

        // The positioned constructor starts in state 1, which maps to sequence 0, and faces the
        // given direction.
        setState(1, false);
        bossKind = 0;
        initStats();
    }

    protected final Rect createHitShape() {
        // Direction 1 is drawn unflipped and other directions use transform 2. The same choice is
        // used for the body region and in paint.
        int transform = direction == 1 ? 0 : 2;
        // The region comes from the value of the current sequence at the current frame. It is
        // written into hitShape, which is passed in and returned.
        hitShape = sheet.getHitRegion(
                sheet.getSequenceValue(sheet.getSequence(), sheet.getFrame()),
                posX, posY, (byte) transform, hitShape);
        return hitShape;
    }

    protected final Rect createBodyShape() {
        // These airborne or finishing states have no body region, so null is returned for them.
        switch (state) {
            case 18:
            case 19:
            case 33:
            case 37:
            case 47:
                return null;

            default:
                bodyShape = sheet.getRegion(
                        sheet.getSequenceValue(sheet.getSequence(), sheet.getFrame()),
                        posX, posY, direction == 1 ? (byte) 0 : (byte) 2, bodyShape);
                return bodyShape;
        }
    }


    public final void paint(Graphics g) {
        int transform = direction == 1 ? 0 : 2;
        Renderer.drawSprite(sheet, posX, posY, (byte) transform, sheet.getSequence(), sheet.getFrame(), 10, 0);
    }


    public final void update() {
        // The base update runs first. States 0, 1, 11 and 31 do nothing more here.
        super.update();

        switch (state) {
            case 0:
                return;

            case 1:
                return;

            case 11:
                return;

            case 18:
                // States 18 and 33 drift by the arc's drift speed, positive x for direction 0 and
                // negative for direction 1, and subtract its rise speed from y, then tick the arc.
                // They are left through onFellOut.
                sheet.playOnce(1);
                switch (direction) {
                    case 0:
                        move(arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    case 1:
                        move(-arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    default:
                        break;
                }

                arc.tick();
                return;

            case 30:
                // States 30, 32, 36 and 47 play out and return to state 1 on their sequence's last
                // frame.
                if (sheet.isLastFrame()) {
                    setState(1, false);
                    return;
                }
                break;

            case 31:
                return;

            case 32:
                if (sheet.isLastFrame()) {
                    setState(1, false);
                    return;
                }
                break;

            case 33:
                sheet.playOnce(1);
                switch (direction) {
                    case 0:
                        move(arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    case 1:
                        move(-arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    default:
                        break;
                }

                arc.tick();
                return;

            case 36:
                if (sheet.isLastFrame()) {
                    setState(1, false);
                    return;
                }
                break;

            case 37:
                // State 37, reached from 18 on fall-out, only plays its sequence once here.
                sheet.playOnce(1);
                break;

            case 39:
                // State 39 moves like 18 and 33 but without playOnce. onLanded turns it into 33.
                switch (direction) {
                    case 0:
                        move(arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    case 1:
                        move(-arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    default:
                        break;
                }

                arc.tick();
                return;

            case 47:
                if (sheet.isLastFrame()) {
                    setState(1, false);
                    return;
                }
                break;

            case 48:
                // 动画结束后回复三分之一的最大生命值
                if (sheet.isLastFrame()) {
                    setState(1, false);
                    health += maxHealth / 3;
                    return;
                }
                break;

            case 54:
                // State 54 drifts opposite to 18, 33 and 39: direction 0 moves by negative drift
                // and direction 1 by positive drift.
                switch (direction) {
                    case 0:
                        move(-arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    case 1:
                        move(arc.getDriftSpeed(), -arc.getRiseSpeed());
                        break;

                    default:
                        break;
                }
                arc.tick();
                return;

            case 62:
                sheet.playOnce(1);
                // State 62 moves 10 down in y each update until actionTimer reads 0, then switches
                // to 36. The move still happens on the update that switches. actionTimer is not
                // changed in this class.
                if (actionTimer == 0) {
                    setState(36, false);
                }
                move(0, 10);
                return;

            default:
                break;
        }
    }

    public final void tryAttack(Actor another) {
        // Only horizontal distance counts. With attackRange 50, another actor 40 pixels away and a
        // roll of 7 leads to state 30, but a roll of 20 does not.
        int distanceX = Math.abs(another.getAttribute(0) - posX);
        int roll = MathUtil.randomInt(100);

        // 攻击判定，概率15%
        if (distanceX <= attackRange && roll < 15) {
            setState(30, false);
        }
    }


    public final void onStateChanged(int newState) {
        // Several states share sequences: 0 and 55 use 1, 18 and 33 use 5, 32 and 39 use 6, and 37
        // and 47 use 10.
        switch (newState) {
            case 0:
            case 55:
                sheet.setSequence(1);
                return;

            case 1:
                sheet.setSequence(0);
                return;

            case 18:
                sheet.setSequence(5);
                return;

            case 30:
                sheet.setSequence(3);
                return;

            case 31:
                sheet.setSequence(4);
                return;

            case 32:
                sheet.setSequence(6);
                return;

            case 33:
                sheet.setSequence(5);
                return;

            case 36:
                sheet.setSequence(9);
                return;

            case 37:
                sheet.setSequence(10);
                break;

            case 39:
                sheet.setSequence(6);
                return;

            case 47:
                sheet.setSequence(10);
                return;

            case 48:
                sheet.setSequence(7);
                return;

            case 54:
                sheet.setSequence(2);
                return;

            case 62:
                sheet.setSequence(8);
                return;

            default:
                break;
        }
    }


    public final void onLanded() {
        // Landing matters only in state 39. It switches to 33, so the next fall-out leads to state
        // 47.
        switch (state) {
            case 39:
                setState(33, false);
                break;

            default:
                break;
        }
    }

    public final void onFellOut() {
        switch (state) {
            case 18:
                setState(37, false);
                break;

            case 33:
                // dropLoot receives a point 40 above posY, the direction and 50, before state 47
                // is entered.
                GameCanvas.gameState.dropLoot(posX, posY - 40, direction, 50);
                setState(47, false);
                return;

            case 54:
                // Below half health, for example 50 of 104 against a limit of 52, fall-out enters
                // the heal state 48. Otherwise it returns to state 1.
                if (health < maxHealth / 2) {
                    setState(48, false);
                    return;
                }
                setState(1, false);
                return;

            default:
                break;
        }
    }

    public final void onHit(Actor another) {
        // Damage needs both an overlap and state 30, the state tryAttack enters. Overlapping in
        // any other state does nothing.
        if (Actor.overlaps(this, another)) {
            switch (state) {
                case 30:
                    another.takeDamage(this.attackPower, 0, 0);
                    break;

                default:
                    break;
            }
        }
    }
}
