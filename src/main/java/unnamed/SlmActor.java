/*
 * Enemy built on Creature that lunges, grabs and throws its target. tryAttack rolls a lunge (state
 * 30) that moves it while actionTimer runs. onHit turns a lunge that touches the target into a
 * grab (31). handleMessage keeps the grab on the target until it escapes or drops, then throws
 * itself into 49. takeDamage replaces Creature's reactions: death goes to 37 with an arc, and
 * knockbacks go to 33. onStateChanged maps each state to a sprite sequence, and update drives
 * lunges, flinches and arc motions. tryCharge does nothing, so this enemy never charges.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class SlmActor extends Creature
{

	/**
	 * Enters with state 55 at y 220, so Creature's handleMessage places it beside the target.
	 */
	public SlmActor(int lvl)
	{
		
		sheet = new Sprite("/data/slm.data", (short)188);
		speed = 6;
		attackRange = 100;
		posY = 220;
		level = lvl;

		setState(55, false);
		bossKind = 3;
		initStats();
	}

	/**
	 * Starts idle at the given position and facing.
	 */
	public SlmActor(int x, int y, int lvl, int facing)
	{

		sheet = new Sprite("/data/slm.data", (short)188);
		speed = 6;
		attackRange = 100;
		posX = x;
		posY = y;
		level = lvl;
		direction = (byte)facing;

		setState(1, false);
		bossKind = 3;
		initStats();
	}

	private void initStats()
	{
		
		// Level 0 gives attack 0 and health 30 with score unchanged. Level 3 gives attack 4 + 1 =
		// 5, score 1 + 3 = 4 and health (30 + 9) * 2 = 78.
		switch (level)
		{
			case 0:
			{
				attackPower = 0;
				maxHealth = health = 30 + level * 3;
			} break;
			default:
			{
				attackPower = 4 + (level - 1) / 2;
				score = 1 + level*(level - 1)/2;
				maxHealth = health = (30 + level * 3) << 1;
			} break;
		}
		
	}

	public final void onHit(Actor target)
	{
		
		if (!overlaps(this, target)) return;
		
		// A touching lunge turns into a grab and deals a kind 5, zero-amount hit to the target.
		switch (state)
		{
			case 30:
			{
				setState(31, false);
				target.takeDamage(0, 5, 0);
			} break;
		}
		
	}
	
	protected final Rect createHitShape()
	{
		
		int transform = direction == 1 ? 0 : 2;
		// The hit region is taken 20 below posY from the current sequence frame, mirrored by
		// direction.
		hitShape = sheet.getHitRegion(sheet.getSequenceValue(sheet.getSequence(), sheet.getFrame()), posX, posY + 20, (byte) transform, hitShape);
		return hitShape;
	}
	
	protected final Rect createBodyShape()
	{

		switch (state)
		{
			// Falling, thrown and dead states have no body shape, so nothing can touch them.
			case 18:
			case 19:
			case 33:
			case 37:
			case 47: return null;
		}
		
		bodyShape = sheet.getRegion(sheet.getSequenceValue(sheet.getSequence(), sheet.getFrame()), posX, posY, direction == 1 ? (byte)0 : (byte)2, bodyShape);
		return bodyShape;
	}
	
	public final void paint(Graphics g)
	{

		int transform = direction == 1 ? 0 : 2;
		// Drawn 15 below posY, mirrored for direction 0.
		Renderer.drawSprite(sheet, posX, posY + 15, (byte) transform, sheet.getSequence(), sheet.getFrame(), 12, 0);
	}

	public final void onStateChanged(int to)
	{
		
		// States 18 and 37 share sequence 6; states with no case keep the current sequence.
		switch (to)
		{
			case 0: // fall through
			case 55:
				sheet.setSequence(1);
				break;
			case 1: // fall through
			case 47:
				sheet.setSequence(0);
				break;
			case 18:
				sheet.setSequence(6);
				break;
			case 30:
				sheet.setSequence(3);
				break;
			case 31:
				sheet.setSequence(2);
				break;
			case 32:
				sheet.setSequence(4);
				break;
			case 33:
				sheet.setSequence(5);
				break;
			case 37:
				sheet.setSequence(6);
				break;
			case 49:
				sheet.setSequence(7);
				break;
		}
	}
	
	public final void update()
	{
		
		switch (state)
		{
			case 30:
			{
				this.sheet.playOnce(1);
				// While actionTimer, set to 15 by tryAttack, is positive, the lunge moves 6 per
				// update; the early return keeps super.update, which decrements the timer, from
				// running twice.
				if (this.actionTimer > 0)
				{
					switch (direction)
					{
						case 0: move(-6, 0); break;
						case 1: move(6, 0); break;
					}
					super.update();
					return;

				}

				setState(1, false);
			} break;
			case 32: // fall through
			case 47:
				// Flinch (32) and state 47 return to idle when their animation ends.
				if (sheet.isLastFrame()) setState(1, false);
				break;
			case 33: // fall through
			case 37: // fall through
			case 49:
				sheet.playOnce(1);
				// Arc motions drift toward the side opposite the facing direction, rising by the
				// arc's rise speed, which arc.tick then updates.
				switch (direction)
				{
					case 0: move(arc.getDriftSpeed(), -arc.getRiseSpeed()); break;
					case 1: move(-arc.getDriftSpeed(), -arc.getRiseSpeed()); break;
				}
				arc.tick();
				break;
		}
		
		super.update();
	}

	public final void onLanded()
	{
		
	}
	
	public final void onFellOut()
	{
		
		// Falling out in knockback drops loot 40 above, and the dead state 37 skips the base
		// handling.
		switch (this.state)
		{
			case 33:
				GameCanvas.gameState.dropLoot(posX, posY - 40, this.direction, 50);
				break;
			case 37: return;
		}
		
		super.onFellOut();
	}
	
	public final void tryAttack(Actor target)
	{
		
		// A lunge needs a 10% roll and the target within attackRange.
		if (MathUtil.randomInt(100) >= 10 || Math.abs(target.getAttribute(0) - posX) > attackRange) return;
		
		actionTimer = 15;
		setState(30, false);
	}

	public final void tryCharge(Actor target)
	{
		
	}
	

	public final void handleMessage(Interactive target)
	{

		Actor targetActor = (Actor)target;

		switch (state)
		{
			case 31:
			{
				// While grabbing, this creature follows the target's x each call.
				posX = targetActor.posX;

				// Keeps grabbing while the target has escape presses left and is not in state 18; otherwise
				// it throws the target into 49.
				if (targetActor.escapePresses != 0 && targetActor.getState() != 18) break;

				// Drift 6 and rise 20 give the throw arc.
				arc.reset(posX, posY, 6, 20);
				setState(49, false);
				return;
			}
			default:
				super.handleMessage(target);
				break;
		}
	}

	public final int takeDamage(int hit, int kind, int extra)
	{

		// Health drops before the reaction is chosen, so a lethal hit always goes to 37 regardless
		// of kind.
		health -= hit;
		if (health <= 0)
		{
			health = 0;

			arc.reset(posX, posY, 6, 20);
			setState(37, false);
		} else
		{
			switch (kind)
			{
				case 1: // fall through
				case 2:
					arc.reset(posX, posY, 6, 20);
					setState(33, false);
					break;
				case 3:
					setState(32, false);
					break;
				default:
					switch (state)
					{
						// A hit during a lunge knocks the creature back into 33; a repeated flinch
						// restarts its animation.
						case 30:
							arc.reset(posX, posY, 6, 20);
							setState(33, false);
							break;
						case 32:
							sheet.resetFrame(0);
							break;
						default:
							setState(32, false);
							break;
					}
			}
		}

		// Damage numbers use the same random scaling as Creature.takeDamage.
		EffectSpawner.spawnEffectWithSubType(this, (byte) 53, -15, -10, MathUtil.randomBetween(5, 11) * hit);
		return hit;
	}
}
