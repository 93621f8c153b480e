/*
 * Base behaviour for enemies that chase, attack and react to a target actor. handleMessage runs
 * the AI for the current state: it turns toward the target, walks toward it or idles, and rolls
 * tryAttack and tryCharge. takeDamage picks a reaction state from the hit kind and resets arc for
 * knockback motions. Every state change goes through setState, which arms timers and calls
 * onStateChanged before the base setState, so subclasses can switch sprite sequences there. update
 * advances the sprite frame and counts down actionTimer.
 */
package unnamed;

import main.MotionArc;
import main.GameCanvas;

public abstract class Creature extends Actor {

	Sprite            sheet;
	/**
	 * Horizontal distance, compared with the target's attribute 0, within which attacks are tried.
	 */
	int               attackRange;
	/**
	 * Countdown decremented once per update while positive.
	 */
	int               actionTimer;
	public int        bossKind;
	MotionArc         arc = new MotionArc();
	private int       targetX;
	private boolean   initialized;
	boolean           paused;
	Rect    hitShape;
	Rect    bodyShape;
	int               timer;
	public abstract void onHit(Actor target);

	public void update() {

		resetShapeCache();
		this.sheet.nextFrame();
		if (this.actionTimer > 0) this.actionTimer--;

	}

	public int takeDamage(int amount, int kind, int extra) {

		// Kind 1 knocks the creature into 33 and kind 2 into 39, both with an arc. Kind 3 stuns
		// into 62. Any other kind flinches into 32, or turns a charge (54) into a 33 knockback. A
		// repeated 32 or 39 restarts the animation instead of re-entering the state.
		switch (kind) {
			case 1:
				arc.reset(posX, posY, 4, 20);
				setState(33, false);
				break;
			case 2:
				switch (state) {
					case 39:
						sheet.resetFrame(0);
						break;
					default:
						arc.reset(posX, posY, 16, 0);
						setState(39, false);
						break;
				}
				break;
			case 3:
				setState(62, false);
				break;
			default:
				switch (state) {
					case 32:
						sheet.resetFrame(0);
						break;
					case 54:
						arc.reset(posX, posY, 4, 20);
						setState(33, false);
						break;
					default:
						setState(32, false);
						break;
				}
				break;
		}

		health -= amount;
		// Death is checked after the reaction, so state 18 and its arc replace whatever reaction
		// was chosen.
		if (health <= 0) {

			health = 0;
			arc.reset(posX, posY, 8, 15);
			setState(18, false);
		}

		// The effect value is the damage times a random factor from randomBetween(5, 11).
		EffectSpawner.spawnEffectWithSubType(this, (byte) 53, -15, -10, MathUtil.randomBetween(5, 11) * amount);
		return amount;
	}

	public void onStateChanged(int to) {

	}

	public boolean setState(int newState, boolean skip) {

		switch (newState) {
			case 62:
				// State 62 holds for 50 actionTimer ticks.
				this.actionTimer = 50;
				break;
			default:
				break;
		}

		// onStateChanged sees the new state before the base class applies it.
		this.onStateChanged(newState);
		return super.setState(newState, skip);
	}

	public void chooseFacing(Actor target) {

		switch (state) {
			case 0:
			case 1: // fall through
			case 33:

				// Facing only updates while walking, idling or in state 33; direction 0 is chosen
				// when the target is at a smaller x.
				this.direction = posX > target.getAttribute(0) ? (byte) 0 : (byte) 1;
				break;
		}
	}

	public void tryAttack(Actor target) {

		int distance = Math.abs(target.getAttribute(0) - posX);
		int rand = MathUtil.randomInt(100);
		// An attack needs the target within attackRange and a 15% roll. Of those attacks 15%
		// become state 31 and the rest state 30, so 31 has a 2.25% chance per call.
		if (distance > attackRange || rand >= 15) return;

		if (MathUtil.randomInt(100) < 15) {
			setState(31, false);
		}
		else {
			setState(30, false);
		}

	}

	public final boolean setAttribute(int key, int value) {

		switch (key) {
			case 105:
				// Key 105 with value 0 pauses the AI in handleMessage; any other value resumes it.
				this.paused = value == 0;
				break;
		}

		return super.setAttribute(key, value);
	}

	public void tryCharge(Actor target) {

		switch (target.getState()) {
			case 6:
			case 12:
			case 13:
			case 30:
			case 31:
			case 49:

				int distance = Math.abs(target.getAttribute(0) - posX);

				// Charging needs the target in one of the listed states, a 15% roll and a distance
				// of at most twice attackRange.
				if (MathUtil.randomInt(100) < 15 && distance <= (attackRange << 1)) {

					markX = posX;
					markY = posY;
					this.direction = target.getAttribute(0) - posX > 0 ? (byte) 0 : (byte) 1;
					arc.reset(posX, posY, 14, 14);
					setState(54, false);
					// markX and markY keep the charge's start point.
					timer = 10;
				}

				break;
		}

	}

	public void handleMessage(Interactive target) {

		Actor targetActor = (Actor)target;
		// A paused creature, or a target in state 71, makes the whole call a no-op.
		if (paused || targetActor.getState() == 71) return;

		chooseFacing(targetActor);

		switch (state) {
			case 0:
				int dx;
				// The creature walks only when the target is between one and three attack ranges
				// away on either side; with attackRange 100, dx 250 moves right and dx 350 or 50
				// switches to idle.
				if ((dx = target.getAttribute(0) - posX) > attackRange && dx < attackRange * 3) {
					move(speed, 0);
				}
				else if (dx < -attackRange && dx > -attackRange * 3) {
					move(-speed, 0);
				}
				else {
					setState(1, false);
				}

				tryAttack(targetActor);
				tryCharge(targetActor);
				break;
			case 1:
				switch (targetActor.getState()) {
					case 18: break;
					default:
						tryAttack(targetActor);
						int distance = Math.abs(targetActor.getAttribute(0) - posX);
						int rand = MathUtil.randomInt(100);
						// From idle it resumes walking on a 20% roll when the target is beyond
						// attackRange but within three ranges.
						if (distance > attackRange && rand < 20 && distance < attackRange * 3) {
							setState(0, false);
						}

						tryCharge(targetActor);
				}

				break;
			case 18:
				break;
			case 30:
				break;
			case 31:
				break;
			case 32:
				break;
			case 33:
				break;
			case 37:
				// After the death animation ends, the target gains this creature's score, an item
				// of type 21 drops 60 above with counter set to level, the target enters 63 and
				// this creature enters 19.
				if (this.sheet.isLastFrame()) {

					targetActor.score += this.score;
					int[] params = new int[6];
					params[0] = posX;
					params[1] = posY - 60;
					params[2] = 6;
					params[3] = 10;
					params[5] = direction;
					GameCanvas.gameState.addItem(21, params).counter = level;
					target.setState(63, false);
					setState(19, false);
				}
				break;
			case 54:
				break;
			case 55:
				// The first call of state 55 puts the creature 200 to the side the target faces
				// away from and turns it toward the target. Later calls move toward that saved x
				// until moveTowards reports arrival, then idle.
				if (!initialized)
				{
					targetX = targetActor.getAttribute(0);
					switch (targetActor.getDirection())
					{
						case 0:
							posX = targetActor.getAttribute(0) - 200;
							direction = 1;
							break;
						case 1:
							posX = targetActor.getAttribute(0) + 200;
							direction = 0;
							break;
					}

					initialized = true;
				}
				else if (moveTowards(targetX, 220, 5))
				{
					setState(1, false);
				}
				break;
		}

	}

}
