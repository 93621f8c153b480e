/*
 * Base for non-player characters. The constructor sets position and direction, then calls init,
 * where a subclass builds its sprite. Each setState first switches the sprite sequence through
 * onStateChange. update only advances the sprite frame, and handleMessage holds the talking pose
 * 45 while message is set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Npc extends Actor
{
	Sprite sprite;
	public int damage;
	
	public Npc(int x, int y, int direction)
	{
		this.posX = x; this.posY = y;
		this.direction = (byte)direction;
		// init runs last, so an override already sees posX, posY and direction.
		init();
	}
	
	public void init() {}
	
	public void paint(Graphics g) 
	{
		int transform = (direction == 0) ? 0 : 2;
		Renderer.drawSprite(sprite, posX, posY,
		(byte)transform,
		sprite.getSequence(), sprite.getFrame(), 9, 0);
	}

	public void update()
	{
		// sprite must already exist, which means init has to create it.
		sprite.nextFrame();
	}
	
	public final boolean setState(int newState, boolean skip)
	{
		// The sequence changes before Actor's setState runs, whatever that call returns.
		onStateChange(newState);
		return super.setState(newState, skip);
	}
	
	public void onStateChange(int newState)
	{
		switch (newState)
		{
			case 1: sprite.setSequence(0); break;
			case 45: sprite.setSequence(1); break;
			default: break;
		}
	}
	
	public final boolean setAttribute(int id, int value)
	{
		switch (id)
		{
			// Attribute 104 stores damage and also returns the player to state 1.
			case 104:
				this.damage = value;
				main.GameCanvas.gameState.mainActor.setState(1, false);
				break;
			default: break;
		}
		return super.setAttribute(id, value);
	}
	
	public final void faceTarget(Actor target)
	{
		// Equal x leaves the direction as it was.
		if (target.posX > this.posX)
			this.direction = 1;
		else if (target.posX < this.posX)
			this.direction = 0;
	}
	
	public void handleMessage(Interactive target)
	{
		// This checks the state from before this call, so the first tick with a message switches
		// pose without turning.
		switch (this.state)
		{
			case 45: faceTarget((Actor) target); break;
			default: break;
		}
		
		// A message shows the talking pose (45); each tick in that pose it turns to face the
		// target.
		if (message != null)
				setState(45, false);
		else
				setState(1, false);
	}
	
}
