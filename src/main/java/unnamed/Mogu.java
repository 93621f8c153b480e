/*
 * An enemy creature whose state number drives its behaviour. onStateChanged picks a sprite
 * sequence for each state, and update runs that state's per-tick behaviour. takeDamage and the
 * landing and fall-out hooks move it between hurt, launched, dying and recovery states. The
 * launched states 4, 33 and 39 and the dying state 18 follow the shared arc, which the code
 * entering them resets first. The hit shape, body shape and paint all use the same sprite frame at
 * y + 10 with the same flip, so collision follows what is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Mogu extends Creature
{
	/**
	 * Places a level-scaled Mogu at y 220 in state 55; the other constructor takes a position and
	 * direction and starts in state 1.
	 */
	public Mogu(int level)
	{
		sheet = new Sprite("/data/mogu.data", (short)162);
		speed = 10;
		attackRange = 50;
		posY = 220;

		this.level = level;
		setState(55, false);
		bossKind = 1;
		// initStats reads level, so it runs after level is set.
		initStats();
	}
	
	public Mogu(int x, int y, int level, int direction)
	{
		sheet = new Sprite("/data/mogu.data", (short)162);
		speed = 10;
		attackRange = 50;
		posX = x; posY = y;
		this.level = level;
		this.direction = (byte)direction;
		bossKind = 1;
		setState(1, false);
		initStats();
	}
	
	private void initStats()
	{
		switch (level)
		{
			case 0:
				// Level 0 gets 30 health and no attack power, and its score is not set here.
				health = maxHealth = 30 + (level * 3); attackPower = 0; break;
			default:
				// For level 3: attack 7 + 1 = 8, score 3 + 3 * 2 = 9, health (30 + 9) << 1 = 78.
				attackPower = 7 + (level - 1) / 2;
				score = 3 + level * (level - 1);
				health = maxHealth = (30 + (level * 3)) << 1;
				break;
		}
	}
	
	public final void onHit(Actor other)
	{
		// Damage applies only while the two overlap, and only from the attack states 30 (type 0)
		// and 31 (type 4).
		if (Actor.overlaps(this, other))
		switch (this.state)
		{
			case 30:
				other.takeDamage(attackPower, 0, 0);
				break;
			
			case 31:
				other.takeDamage(attackPower, 4, 0);
				break;
			
			default: break;
		}
	}
	
	protected final Rect createHitShape()
	{
		int transform = (direction == 1) ? 0 : 2;
		
		hitShape = sheet.getRegion(
				sheet.getSequenceValue(sheet.getSequence(), sheet.getFrame()),
				this.posX, this.posY + 10,
				(byte)transform, hitShape);
		return hitShape;
	}
	
	protected final Rect createBodyShape()
	{
		switch (state)
		{
			// In these hurt, launched and dying states no body shape is returned.
			case 18: case 19: case 31: case 33:
			case 37: case 47:
				return null;
			default: break;
		}
		
		// The body region uses the same flip as the hit shape and paint.
		int transform =
			(direction == 1) ? 0 : 2;
		
		bodyShape = sheet.getHitRegion(sheet.getSequenceValue(sheet.getSequence(), sheet.getFrame()),
				this.posX, this.posY + 10, (byte)transform, bodyShape);
		return bodyShape;
	
	}
	
	public final void paint(Graphics g)
	{
		int transform =
			(direction == 1) ? 0 : 2;
		
		Renderer.drawSprite(sheet, this.posX, this.posY + 10,
				(byte) transform,
				sheet.getSequence(), sheet.getFrame(), 10, 0);
	}
	
	public final void onLanded()
	{
		switch (state)
		{
			// Only state 39 acts on landing; it goes to state 4 with the arc reset to 0, 0.
			case 39:
				setState(4, false);
				arc.reset(posX, posY, 0, 0);
				break;
			default: break;
		}
	}
	
	public final void onFellOut()
	{
		switch (state)
		{
			// A dying fall ends in state 37. A fall from state 33 drops loot at posY - 40 before
			// state 47, and any other state goes to 47.
			case 18:
				setState(37, false); break;
			case 33:
				main.GameCanvas.gameState.dropLoot(posX, posY - 40, direction, 50);
				setState(47, false); break;
			default:
				setState(47, false); break;
		}
	}
	
	public final void update()
	{
		super.update();
		switch (state)
		{
			case 0: break;
			case 1: break;
			
			case 4:
				sheet.playOnce(1);
				switch (direction)
				{
					// The launch path comes from the arc. A Mogu facing left (0) is thrown to +x,
					// away from an attack on its front.
					case 0: move(arc.getDriftSpeed(), -arc.getRiseSpeed()); break;
					case 1: move(-arc.getDriftSpeed(), -arc.getRiseSpeed()); break;
					default: break;
				}
				arc.tick();
				break;
			
			case 11: break;
			
			case 18:
				sheet.playOnce(1);
				switch (direction)
				{
					// The dying slide moves only sideways, then holds state 37 once the sequence's
					// last frame shows.
					case 0: move(arc.getDriftSpeed(), 0); break;
					case 1: move(-arc.getDriftSpeed(), 0); break;
					default: break;
				}
				arc.tick();
				
				if (sheet.isLastFrame())
				{
					setState(37, false);
				}
				break;
			
			// The poses 30, 31, 32 and 36 each return to state 1 when their sequence ends.
			case 30:
				if (sheet.isLastFrame())
					setState(1, false);
				break;
			
			case 31:
				if (sheet.isLastFrame())
					setState(1, false);
				break;
			
			case 32:
				if (sheet.isLastFrame())
					setState(1, false);
				break;
			
			case 33:
				sheet.playOnce(1);
				switch (direction)
				{
					case 0: move(arc.getDriftSpeed(), -arc.getRiseSpeed()); break;
					case 1: move(-arc.getDriftSpeed(), -arc.getRiseSpeed()); break;
					default: break;
				}
				arc.tick();
				break;
			
			case 36:
				if (sheet.isLastFrame())
					setState(1, false);
				break;
				
			case 37:
				this.sheet.playOnce(1);
				break;
			
			case 39:
				sheet.playOnce(1);
				switch (direction)
				{
					case 0: move(arc.getDriftSpeed(), -arc.getRiseSpeed()); break;
					case 1: move(-arc.getDriftSpeed(), -arc.getRiseSpeed()); break;
					default: break;
				}
				arc.tick();
				break;
			
			case 47:
				if (sheet.isLastFrame())
				{
					// After the fall-out pose it reappears 50 pixels to a random side, so posX 300
					// becomes 350 or 250.
					if (MathUtil.randomInt(2) == 0)
						posX += 50;
					else
						posX -= 50;
					setState(1, false);
				}
				break;
			
			case 54:
				// The walk goes on while the decremented timer stays above 0; at 0 or below it
				// returns to state 1.
				timer--;
				switch (direction)
				{
					case 0:
						if (timer > 0)
							move(-speed, 0);
						else
							setState(1, false);
						break;
					case 1:
						if (timer > 0)
							move(speed, 0);
						else
							setState(1, false);
						break;
					default: break;
				}
				break;
				
			case 62:
				sheet.playOnce(1);
				// It waits in state 62 until actionTimer reaches 0, then plays pose 36.
				if (actionTimer == 0)
					setState(36, false);
				break;
			
			default: break;
		}
	}
	
	public final int takeDamage(int power, int type, int extra)
	{
		// The damage type picks the reaction: 1 launches into 33, 2 knocks up into 39 (or restarts
		// that pose if already in it), and 3 goes to 62. Any other type staggers into 32, or
		// launches into 33 from state 31 or 54.
		switch (type)
		{
			case 1:
				arc.reset(posX, posY, 4, 20);
				setState(33, false);
				break;
			
			case 2:
				switch (state)
				{
					case 39:
						this.sheet.resetFrame(0);
						break;
					default:
						arc.reset(posX, posY, 16, 0);
						setState(39, false); break;
				}
				break;
			
			case 3:
				setState(62, false);
				break;
			
			default:
				switch (this.state)
				{
					case 31: case 54:
						arc.reset(posX, posY, 8, 16);
						setState(33, false); break;
					case 32:
						this.sheet.resetFrame(0);
						break;
					default: 
						setState(32, false); break;
				}
				break;
		}
		
		// Health drops after the reaction, so a lethal hit replaces that state with dying state 18
		// and its own arc.
		health -= power;
		if (health <= 0)
		{
			health = 0;
			arc.reset(posX, posY, 8, 15);
			setState(18, false);
		}
		// The effect value scales with power; power 8 gives 8 times a value drawn between 5 and
		// 11.
		EffectSpawner.spawnEffectWithSubType(this, (byte) 53, -15, -10, MathUtil.randomBetween(5, 11) * power);
			
		// Returns power unchanged, even when less health was left.
		return power;
	}
	
	public final void onStateChanged(int newState)
	{
		switch (newState)
		{
			// States 33 and 39 share sequence 7, and 48 keeps the current sequence.
			case 0: case 55: sheet.setSequence(1); break;
			case 1: sheet.setSequence(0); break;
			case 4: sheet.setSequence(6); break;
			case 18: sheet.setSequence(8); break;
			case 30: sheet.setSequence(3); break;
			case 31: sheet.setSequence(4); break;
			case 32: sheet.setSequence(5); break;
			case 33: sheet.setSequence(7); break;
			case 36: sheet.setSequence(11); break;
			case 37: sheet.setSequence(9); break;
			case 39: sheet.setSequence(7); break;
			case 47: sheet.setSequence(12); break;
			case 48: break;
			case 54: sheet.setSequence(2); break;
			case 62: sheet.setSequence(10); break;
			default: break;
		}
	}
	
	public final void handleMessage(Interactive target)
	{
		super.handleMessage(target);
	}
}
