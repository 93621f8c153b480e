package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A helper that follows the spell-menu actor, swoops in when boss mode is set and charges across
 * the screen in state 6, hurting whatever it overlaps.
 */
public final class WizardActor extends SpellMenu
{
	private Rect cachedBounds;
	
	private int frameIndex;
	private boolean attackShow;
	private Item carriedItem;
	private int castTimer;

	public WizardActor()
	{
		sprite = new Sprite("/data/wizard.data", (short)206);
		
		speed = 7;
		topOffset = 50;
		yOffset = 50;
		timerStep = 2;
		setState(1, false);
	}
	
	public final int getState() { return state; }
	
	public final void move(int x, int y)
	{
		posX += x;
		posY += y;
	}
	
	/**
	 * Each call adds timerStep, so with timerStep = 2 the timer goes 2, 4, 6 and so on.
	 */
	public final int nextTimer()
	{
		timer += timerStep;
		return timer;
	}
	
	public final void paint(Graphics g) 
	{
		int transform = (direction == 1) ? 0 : 2;
		Renderer.drawSprite(sprite, posX, posY,
		(byte)transform,
		sprite.getSequence(), sprite.getFrame(), 13, 0);
		
		if (attackShow)
		{
			// This ping-pong table plays the attack frames 0 to 4 and back, so the animation loops
			// without a jump.
			int[] frameOrder = new int[]{0, 1, 2, 3, 4, 3, 2, 1};
			Renderer.drawImage((short) 99, posX - 28, posY + 5, 
					frameOrder[frameIndex] * 58, 0,
					58, 67, (byte) 20,
					(byte) transform, 13, 0);
			frameIndex++;
			frameIndex %= frameOrder.length;
		}
	}
	
	public final void update()
	{
		sprite.nextFrame();
		// The shape cache is cleared every tick because the sprite frame has just moved on.
		resetShapeCache();
		switch (state)
		{
			case 0: case 1: break;
			case 2:
				if (scriptedWalk)
				{	
					if (posX < markX)
		    			direction = 1;
		    		else if (posX > markX)
		   				direction = 0;
		    		
		    		// In state 2 with scriptedWalk set, it walks back to markX, markY at speed 10. Once
		    		// there it clears scriptedWalk and goes to state 44.
		    		if (moveTowards(markX, markY, 10))
		    		{
		    			scriptedWalk = false;
		    			setState(44, false);
		    		}
				} break;
			
			case 6:
				switch (direction)
				{
					// The charge moves at triple speed, so speed 7 covers 21 pixels per tick.
					case 0: move(-speed * 3, 0); break;
					case 1: move(speed * 3, 0); break;
					default: break;
				} break;
				
			default: break;
		}
	}
	
	public final void handleMessage(Interactive target)
	{
		SpellMenu player = (SpellMenu)target;
		switch (this.state)
		{	
			case 0: case 1:
				// Boss mode takes priority over following: the helper jumps to the target's x
				// at the top of the clip and enters state 55.
				if (main.GameCanvas.gameState.bossMode)
    			{
    				this.posX = player.getAttribute(0);
    				this.posY = Renderer.getClipY();
    				setState(55, false);
    				attackShow = true;
    				break;
    			}
	    		
    			// Within 80 pixels on both axes it runs one step slower than the target, so it
    			// does not overshoot.
    			if (Math.abs(this.posX - player.getAttribute(0)) <= 80
    					&& Math.abs(this.posY - player.getAttribute(1)) <= 80)
   					this.speed = player.speed - 1;
    			else
    				this.speed = player.speed; 
    			
	    		int x, y;
				// The follow point is 30 pixels ahead of the target's facing and 50 pixels above
				// it.
				x = player.getAttribute(0) + ((player.getDirection() == 0) ? 30 : - 30);
				y = player.getAttribute(1) - 50;
			
				if ((this.posX - player.getAttribute(0)) > 0)
	    			this.direction = 0;
	    		else
	    			this.direction = 1;
				
	    		if (moveTowards(x, y, this.speed))
	    		{
	    			this.setState(1, false);
	    		}
	    		else this.setState(0, false);
				break;
				
			case 6:
				// The charge ends 60 pixels past either edge of the view.
				if (this.posX > Renderer.getClipX() + Renderer.getClipWidth() + 60
						|| this.posX < Renderer.getClipX() - 60)
					this.setState(35, false); break;
			
			case 35:
				// While still on screen in state 35, it keeps running at double speed until it
				// leaves.
				if (this.posX <= Renderer.getClipX() + Renderer.getClipWidth() + 60
						&& this.posX >= Renderer.getClipX() - 60)
				{
					switch (this.direction)
					{
						case 0: this.move(-this.speed << 1, 0); break;
						case 1: this.move(this.speed << 1, 0); break;
						default: break;
					} 
					return;
				} else {
					if (main.GameCanvas.gameState.bossMode)
					{
						// Off screen in boss mode, it is parked above the view at y -100 unless
						// one of the branches below moves it.
						this.posY = -100;
						// A paused target takes priority: the helper drops in on state 63 and
						// clears the pause.
						if (player.paused)
						{
		    				this.posX = player.getAttribute(0);
		    				this.posY = Renderer.getClipY();
		   					setState(63, false);
		   					player.paused = false;
		   					break;
						}
						
						if (player.health < player.maxHealth / 2)
						{
							// Below half health the item drop counts down. At the first use
							// castTimer starts at 0, so it goes to -1 and drops at once. After
							// that the drops come every 200 ticks.
							if ((--this.castTimer) < 0)
							{
								this.posX = player.getAttribute(0);
			    				this.posY = Renderer.getClipY();

								carriedItem = new PeachItem(new int[] {
										this.posX, this.posY,
										6, 13, 0, this.direction});
								main.GameCanvas.gameState.addFloatingItem(carriedItem);
			    				setState(42, false);
			    				this.castTimer = 200;
			    				break;
							}
						}
						
						// When the target is in state 33, the helper re-enters from the side
						// behind the target, 30 pixels outside the view, and charges.
						switch (player.getState())
						{
							case 33:
								switch (player.getDirection())
								{
									case 0:
										direction = 1;
										posX = Renderer.getClipX() - 30;
										break;
									case 1:
										direction = 0;
										posX = Renderer.getClipX() + Renderer.getClipWidth() + 30;
										break;
									default: break;
								}
								posY = player.getAttribute(1) - 30;
			    				setState(6, false);
								break;
							default: break;
						}
						break;
					}
					
					// Outside boss mode, the helper returns to idle following.
					attackShow = false;
					setState(1, false);
				} break;

			case 42:
				// The carried item follows 10 pixels behind the helper until it arrives, then the
				// item is released into state 6.
				if (moveTowards(target.getAttribute(0), target.getAttribute(1) - 40, speed << 1))
				{
					turnAround(player);
		    		this.carriedItem.setState(6);
		    	}
		    	else this.carriedItem.setPositionAndFacing(
		    				this.posX - 10, this.posY + 5, this.direction);
	       		break;
	       	
			// Reaching the target swaps the player's form. Boss mode stays set, so the helper keeps its
			// cast behaviour in state 35.
			case 55:
	    		if (moveTowards(target.getAttribute(0), target.getAttribute(1) - 40, speed))
    			{
    				main.GameCanvas.gameState.rebuildMainActor();
					turnAround(player);
    				attackShow = false;
    			}
	    		break;
	    		
	    	case 63:
	    		if (this.moveTowards(target.getAttribute(0), target.getAttribute(1) - 40, speed))
	    		{
	    			// Boss mode is cleared before the form swap, so this drop happens once per
	    			// request.
	    			main.GameCanvas.gameState.bossMode = false;
	    			main.GameCanvas.gameState.rebuildMainActor();
	    			turnAround(player);
    				attackShow = true;
	    		}
	    		break;
	    	
			default: break;
		}
	}

	private void turnAround(SpellMenu player)
	{
		switch (player.getDirection())
		{
			case 0: this.direction = 1; break;
			case 1: this.direction = 0; break;
			default: break;
		}
		setState(35, false);
	}
	
	public final boolean setAttribute(int id, int value)
	{
		return super.setAttribute(id, value);
	}
	
	/**
	 * Each state picks its animation sequence before the base class records the state change.
	 */
	public final boolean setState(int newState, boolean forced)
	{
		switch (newState)
		{
			case 0: case 2:
				sprite.setSequence(1); break;
			case 1: case 44:
				sprite.setSequence(0); break;
			case 6:
				sprite.setSequence(2); break;
			case 35:
				sprite.setSequence(1); break;
			case 42:
				sprite.setSequence(3); break;
			case 55:
				sprite.setSequence(3); break;
			case 63:
				sprite.setSequence(3); break;
			default: break;
		}
		
		return super.setState(newState, forced);
	}
	
	public final Rect createHitShape()
	{
		// Hit boxes use the same flip as paint: direction 1 draws unflipped.
		int transform = (direction == 1) ? 0 : 2;
		
		return cachedBounds =
		sprite.getRegion(
				sprite.getSequenceValue(
						sprite.getSequence(),
						sprite.getFrame()),
						this.posX, this.posY,
						(byte)transform, cachedBounds);
	}
	
	public final Rect createBodyShape() { return null; }
	
	public final void handleAction(Creature actor)
	{
		// Damage is dealt only while charging (state 6) and overlapping. Type 1 makes a Mogu
		// stagger in state 33.
		if (Actor.overlaps(this, actor))
		switch (state)
		{
			case 6:
				actor.takeDamage(2, 1, 0);
				break;
			default: break;
		}
	}

}
