/*
 * Runs the player actor for walking scenes: a state machine for idling, walking, jumping,
 * catching, using items, combining items, the save dialog and the shop. Each frame update()
 * advances the sprite, runs the logic for the current state, and then reads keys for that state
 * unless boss mode or a pending scripted walk blocks input. paint() draws the sprite and then the
 * overlay that matches the state and menuMode. setState() maps every state number to a sprite
 * sequence before handing off to the inherited setState. The bag (GameCanvas.primaryMenu), item
 * lists, catch zones and pendingItem are shared through GameCanvas; the panel and dialog are built
 * lazily during paint and dropped whenever the menu changes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;
import main.Hud;
import main.KeyInput;
import main.LevelData;
import main.Shake;
import main.TiledBar;

/**
 * Fields and helpers such as posX, state, gold, target, layout(), handleKeys() and drawItems() are
 * inherited, since they are not declared here.
 */
public final class WalkingPlayer extends SpellMenu
{
	// --- Zone Bounds (x_min, x_max, value passed to setChapter) ---
	private int[][] zoneBounds = new int[][]{
		{1080, 1120, 7},  // chapter 5
		{602, 645, 5},    // chapter 9
		{400, 424, 19},   // chapter 14, area 1
		{700, 750, 2},    // chapter 14, area 2
	};
	
	// --- Menu Navigation ---
	private int menuMode;        // 0: buy/sell/cancel, 1: buy item list, 2: sell item selection, 3: sell confirm
	/**
	 * Ranges over 0..2 in menu mode 0 and 0..1 in mode 3. resetMenu() sets it back to 0, as does
	 * entering mode 3.
	 */
	private int menuCursor;      // cursor index within current menu
	
	// --- Drawing Helpers ---
	private int cursorFrame;     // cursor animation frame
	/**
	 * Frames that state 65 waits before it refreshes the bag and returns to idle. The state-42 use
	 * loop sets it to 50 for each scanned item, so any confirm press starts a full 50-frame wait.
	 */
	private int actionDelay;
	/**
	 * Filled during paint of the buy list and read in the same paint to place the cursor on entry
	 * itemIndex.
	 */
	private int[][] itemPositions = new int[2][8]; // [0]=x, [1]=y for each item slot (max 8)
	
	// --- Animation Frames ---
	private int coinFrame;
	/**
	 * coinFrame cycles 0..2 and bagFrame 0..3 in the state-65 overlay; they pick 18 px and 25 px
	 * wide cells from their image strips.
	 */
	private int bagFrame;
	
	// --- State Data ---
	private int confirmChoice;   // 0: yes, 1: no, 2: saved
	/**
	 * Selection in the buy list, wrapping at both ends. resetMenu() does not clear it, so
	 * reopening the shop keeps the last selection.
	 */
	private int itemIndex;
	/**
	 * Both flags are cleared at the start of each confirm press in state 42 and then set by the
	 * scan of the bag.
	 */
	private boolean[] hasItemFlags = new boolean[2]; // [0]: usable type 14 item found, [1]: usable type 15 item found
	/**
	 * Set by that scan, so if several items qualify the last one in bag order is kept. State 65
	 * clears both once its delay runs out.
	 */
	private Item firstItem;
	private Item secondItem;
	
	// --- Shop State ---
	private int idleTicks;
	/**
	 * Cached shop panel. Its size depends on menuMode (140x40, 140x100 or 200x80), so it is set to
	 * null on every mode change; a stale panel would be drawn at the old size.
	 */
	private TiledBar panel;      // menu panel background
	/**
	 * Built on the first paint of the save dialog and dropped after each confirm press, so the
	 * next paint rebuilds it.
	 */
	private TiledBar dialog;     // confirmation dialog
	/**
	 * Passed back into getHitRegion so the same Rect can be reused.
	 */
	private Rect bodyShape;
	
	/**
	 * computeStats() must run before health is set, because it produces maxHealth. setState(1)
	 * selects idle sequence 1. setDirection(0) enters the turn state only if the inherited
	 * direction is not already 0.
	 */
	public WalkingPlayer(TiledBackground background, int x, int y)
	{
		this.sprite = new Sprite("/data/player.data", (short) 181);
		
		this.posX = x;
		this.posY = y;
		this.speed = 8;
		this.topOffset = 70;
		this.yOffset = 30;
		this.setState(1, false);
		this.setDirection((byte) 0);
		this.timerStep = 3;
		this.computeStats();
		this.health = this.maxHealth;
	}
	
	/**
	 * The player has no attack shape of its own; damage is dealt through handleAction's overlap
	 * test.
	 */
	protected final Rect createHitShape()
	{
		return null;
	}
	
	protected final Rect createBodyShape()
	{
		// Looks up the hit region of the current frame. Facing 0 uses transform 0 and any other
		// direction uses 2.
		this.bodyShape = this.sprite.getHitRegion(this.sprite.getSequenceValue(this.sprite.getSequence(), this.sprite.getFrame()), this.posX, this.posY, this.direction == 0 ? (byte) 0 : (byte) 2, this.bodyShape);
		return this.bodyShape;
	}
	
	public final void paint(Graphics g)
	{
		// Facing 1 draws unflipped (0); every other direction draws with transform 2.
		int flip = this.direction == 1 ? 0 : 2;
		
		// The body is queued at layer 11. Overlays use layer 13 (state 65), 50 (panels, text and
		// cursors) and 100/101 (buy-list cursor and price).
		Renderer.drawSprite(this.sprite, this.posX, this.posY, (byte) flip, this.sprite.getSequence(), this.sprite.getFrame(), 11, 0);
		
		switch (this.state)
		{
			case 42: // State 42 - Item menu
				this.drawItems(g);
				break;
			case 48: // State 48 - Item use
				this.drawIcons(g);
				break;
			case 65: // State 65 - Item combination/crafting
			{
				// The overlay sits 25 px to the left when facing 0 and 3 px to the right
				// otherwise. Its three images are stacked at posY-50, posY-55 and posY-40.
				int offsetX = this.direction == 0 ? -25 : 3;
				
				Renderer.drawImage((short) 129, this.posX + offsetX, this.posY - 50, 0, 0, 24, 17, (byte) 20, (byte) 0, 13, 0);
				Renderer.drawImage((short) 130, this.posX + offsetX, this.posY - 50 - 5, 18 * this.coinFrame, 0, 18, 14, (byte) 20, (byte) 0, 13, 0);
				Renderer.drawImage((short) 131, this.posX + offsetX, this.posY - 50 + 10, 25 * this.bagFrame, 0, 25, 9, (byte) 20, (byte) 0, 13, 0);
				// The frames advance once per paint call, so the animation rate follows the paint
				// rate.
				++this.coinFrame;
				this.coinFrame %= 3;
				++this.bagFrame;
				this.bagFrame %= 4;
				break;
			}
			case 68: // State 68 - Save game confirmation
			{
				if (this.dialog == null)
				{
					// Horizontally centred for a 170 px width. For example, a clip width of 240
					// puts it at clipX+35, 80 px from the top.
					this.dialog = new TiledBar(Renderer.getClipX() + (Renderer.getClipWidth() - 170) / 2, 80, 160, 60, LevelData.panelFrameTiles);
				}
				
				Renderer.addSprite(this.dialog, 50, 0);
				
				int x = Renderer.getClipX() + (Renderer.getClipWidth() >> 1);
				int titleY = Renderer.getClipY() + 100;
				int y;
				
				// confirmChoice 2 means the save already happened: only a title and a single
				// option are shown, and the cursor stays at the centre x with y = clipY+120.
				if (this.confirmChoice == 2)
				{
					Renderer.drawText("\u4fdd\u5b58\u6210\u529f", x, titleY, 16777215, (byte) 3, 50, 0);
					y = Renderer.getClipY() + 120;
					Renderer.drawText("\u8fd4\u56de", x, y, 16777215, (byte) 3, 50, 0);
				}
				else
				{
					Renderer.drawText("\u662f\u5426\u4fdd\u5b58\u6e38\u620f", x, titleY, 16777215, (byte) 3, 50, 0);
					x = Renderer.getClipX() + 80;
					y = Renderer.getClipY() + 130;
					Renderer.drawText("\u662f", x, y, 16777215, (byte) 36, 50, 0);
					x = Renderer.getClipX() + Renderer.getClipWidth() - 80;
					Renderer.drawText("\u5426", x, y, 16777215, (byte) 40, 50, 0);
					
					// The cursor sits 85 px in from the left or right edge, 10 px above the two
					// options at clipY+130.
					switch (this.confirmChoice)
					{
						case 0:
							x = Renderer.getClipX() + 85;
							y = Renderer.getClipY() + 120;
							break;
						case 1:
							x = Renderer.getClipX() + Renderer.getClipWidth() - 85;
							y = Renderer.getClipY() + 120;
					}
				}
				
				this.drawCursor(x, y, 50);
				break;
			}
			case 69: // State 69 - Shop menu (buy/sell/cancel)
				switch (this.menuMode)
				{
					case 0:
					{
						// Buy/Sell/Cancel menu
						int x = Renderer.getClipX() + (Renderer.getClipWidth() - 140) / 2;
						
						if (this.panel == null)
						{
							this.panel = new TiledBar(x, 120, 140, 40, LevelData.panelFrameTiles);
						}
						
						Renderer.addSprite(this.panel, 50, 0);
						Renderer.drawText("\u4e70", Renderer.getClipX() + 70, 155, 16777215, (byte) 36, 50, 0);
						Renderer.drawText("\u5356", Renderer.getClipX() + 110, 155, 16777215, (byte) 36, 50, 0);
						x = Renderer.getClipX() + 150;
						Renderer.drawText("\u53d6\u6d88", x, 155, 16777215, (byte) 36, 50, 0);
						
						// The cursor lands 5 px right of the first two labels (70, 110) and 15 px
						// right of the third (150).
						switch (this.menuCursor)
						{
							case 0:
								x = Renderer.getClipX() + 75;
								break;
							case 1:
								x = Renderer.getClipX() + 115;
								break;
							case 2:
								x = Renderer.getClipX() + 165;
						}
						
						this.drawCursor(x, 145, 50);
						break;
					}
					case 1:
					{
						// Shop item list with prices
						int x = Renderer.getClipX() + (Renderer.getClipWidth() - 140) / 2;
						
						if (this.panel == null)
						{
							this.panel = new TiledBar(x, 120, 140, 100, LevelData.panelFrameTiles);
						}
						
						Renderer.addSprite(this.panel, 50, 0);
						// The loop records every listed item's position for the cursor. Only the
						// selected item gets a tooltip and a price line at y 205.
						GameCanvas.gameState.drawShopItems(g, 80, 140);
						
						for (int i = 0; i < GameCanvas.gameState.itemList.size(); ++i)
						{
							Item item = (Item) GameCanvas.gameState.itemList.elementAt(i);
							
							if (i == this.itemIndex)
							{
								this.drawTooltip(item, 0, 0);
								x = Renderer.getClipX() + (Renderer.getClipWidth() >> 1);
								Renderer.drawText(new StringBuffer("\u552e\u4ef7\uff1a").append(item.price).toString(), x, 205, 16777215, (byte) 3, 101, 0);
							}
							
							this.itemPositions[0][i] = item.posX;
							this.itemPositions[1][i] = item.posY;
						}
						
						// The cursor is offset 7 px right and 10 px down from the selected item,
						// at layer 100 so it stays above the panel at 50.
						this.drawCursor(this.itemPositions[0][this.itemIndex] + 7, this.itemPositions[1][this.itemIndex] + 10, 100);
						break;
					}
					case 2:
						// Sell: items are picked in the item menu
						this.drawItems(g);
						break;
					case 3:
					{
						// Sell confirmation (multiple items)
						this.drawItems(g);
						int x = Renderer.getClipX() + (Renderer.getClipWidth() - 200) / 2;
						
						if (this.panel == null)
						{
							this.panel = new TiledBar(x, 120, 200, 80, LevelData.panelFrameTiles);
						}
						
						Renderer.addSprite(this.panel, 50, 0);
						x = Renderer.getClipX() + (Renderer.getClipWidth() >> 1);
						String message;
						
						// The price line is shown only when the bag holds items; otherwise a fixed
						// message replaces it. selectedSellPrice is inherited.
						if (GameCanvas.primaryMenu.size() > 0)
						{
							message = new StringBuffer("\u5356\u4ef7").append(this.selectedSellPrice).append("\u91d1\u5e01\uff0c\u786e\u5b9a\u5356\u5417\uff1f").toString();
						}
						else
						{
							message = "\u4e3b\u5305\u88f9\u6ca1\u6709\u53ef\u5356\u7684\u7269\u54c1";
						}
						
						Renderer.drawText(message, x, 150, 16777215, (byte) 3, 50, 0);
						Renderer.drawText("\u786e\u5b9a", Renderer.getClipX() + 70, 185, 16777215, (byte) 36, 50, 0);
						x = Renderer.getClipX() + 150;
						Renderer.drawText("\u53d6\u6d88", x, 185, 16777215, (byte) 36, 50, 0);
						
						// The cursor sits at clipX+80 for the first option and clipX+165 for the
						// second.
						switch (this.menuCursor)
						{
							case 0:
								x = Renderer.getClipX() + 80;
								break;
							case 1:
								x = Renderer.getClipX() + 165;
						}
						
						this.drawCursor(x, 180, 50);
					}
				}
		}
		
		// Runs on every paint, in every state.
		GameCanvas.gameState.updateCatchZones(g);
		
		// Zone entry is tested only while idle or walking. checkZoneEntry also reacts to key 0, so
		// the chapter switch is driven from paint.
		boolean inZone = false;
		switch (this.state)
		{
			case 1:
			case 2:
				switch (GameCanvas.getChapter())
				{
					case 5:
						inZone = this.checkZoneEntry(this.zoneBounds[0][0], this.zoneBounds[0][1], this.zoneBounds[0][2]);
						break;
					case 9:
						inZone = this.checkZoneEntry(this.zoneBounds[1][0], this.zoneBounds[1][1], this.zoneBounds[1][2]);
						break;
					case 14:
						// Either zone row sets inZone. Because of short-circuiting, row 3 is
						// tested, and its key press acted on, only when the player is outside row
						// 2.
						if (!this.checkZoneEntry(this.zoneBounds[2][0], this.zoneBounds[2][1], this.zoneBounds[2][2]) && !this.checkZoneEntry(this.zoneBounds[3][0], this.zoneBounds[3][1], this.zoneBounds[3][2]))
						{
							break;
						}
						
						inZone = true;
						break;
					default:
						break;
				}
		}
		
		if (inZone)
		{
			// The marker is drawn 10 px left of the player at y 100 while inside a zone.
			GameCanvas.gameState.drawCursor(this.posX - 10, 100, 2);
		}
		
		this.drawPanel();
	}
	
	/**
	 * Draws one 24x29 cell of a 6-cell strip. All cursor calls share cursorFrame, so a paint that
	 * draws two cursors advances it twice.
	 */
	private void drawCursor(int x, int y, int layer)
	{
		Renderer.drawImage((short) 5, x, y, this.cursorFrame * 24, 0, 24, 29, (byte) 20, (byte) 2, layer, 0);
		++this.cursorFrame;
		this.cursorFrame %= 6;
	}
	
	/**
	 * Order per frame: advance the sprite, reset the shape cache so createBodyShape recomputes,
	 * drop a distant target, compute stats, run the state logic, and then read input.
	 */
	public final void update()
	{
		this.sprite.nextFrame();
		this.resetShapeCache();
		
		// For example, a target at posX 150 with the player at 100 is 50 px away, more than 40, so
		// both target and focusActor are cleared.
		if (this.target != null && Math.abs(this.target.posX - this.posX) > 40)
		{
			this.target = null;
			GameCanvas.gameState.focusActor = null;
		}
		
		this.computeStats();
		
		boolean leveledUp;
		
		switch (this.state)
		{
			case 1: // State 1 - Idle
				// At most one level is gained per frame. For example, score 130 with goal 100
				// leaves score 30 and raises level by 1; stats are recomputed before health is
				// refilled so the new maxHealth is used.
				if (leveledUp = this.score >= this.scoreGoal)
				{
					this.score -= this.scoreGoal;
					++this.level;
					this.computeStats();
					this.health = this.maxHealth;
					GameCanvas.barAnimWidth = 101;
				}
				
				if (leveledUp)
				{
					this.setState(59, false);
				}
				
				// After 51 consecutive idle frames the idle animation (state 10) starts; it
				// returns to state 1 when its last frame plays.
				if (++this.idleTicks > 50)
				{
					this.setState(10, false);
				}
				break;
			case 2: // State 2 - Walking, or running to the target
				if (this.scriptedWalk)
				{
					// moveTowards() returns true on arrival, which ends the scripted walk through
					// the stop state 43.
					if (this.moveTowards(this.markX, this.markY, this.speed))
					{
						this.scriptedWalk = false;
						this.setState(43, false);
					}
				}
				else
				{
					// Direction 0 moves by -speed (left) and direction 1 by +speed (right).
					switch (this.direction)
					{
						case 0:
							this.move(-this.speed, 0);
							break;
						case 1:
							this.move(this.speed, 0);
					}
				}
				
				// A step effect spawns on frames 0 and 4, placed 10 px on the side opposite the
				// facing direction.
				if (this.sprite.getFrame() == 0 || this.sprite.getFrame() == 4)
				{
					EffectSpawner.spawnEffect(this, (byte) 54, (byte) 0, this.direction == 0 ? 10 : -10, 20);
				}
				break;
			case 3: // State 3 - Jump up
				// The vertical step comes from nextTimer(), starting from the -22 that
				// checkCatchZones sets; movement starts only after frame 2.
				this.sprite.playOnce(1);
				
				if (this.sprite.getFrame() > 2)
				{
					this.move(0, this.nextTimer());
				}
				break;
			case 4: // State 4 - Falling
				this.move(0, this.nextTimer());
				break;
			case 5:
				this.sprite.playOnce(1);
				
				if (this.sprite.getFrame() >= 3)
				{
					// From frame 3 on, updateItems() runs every frame for as long as state 5
					// lasts.
					GameCanvas.gameState.updateItems();
				}
				break;
			case 7: // State 7 - Collect item
				this.sprite.playOnce(1);
				this.move(0, this.nextTimer());
				
				if (this.sprite.isLastFrame())
				{
					// The timer is zeroed so the following fall starts fresh rather than
					// continuing from the catch bounce of -8.
					this.timer = 0;
					this.setState(4, false);
				}
				break;
			case 10: // State 10 - Idle animation
				if (this.sprite.isLastFrame())
				{
					this.setState(1, false);
				}
				break;
			case 40: // State 40 - Turning around
				if (this.sprite.isLastFrame())
				{
					// Direction flips only when the turn animation ends, so the old facing is used
					// for drawing and movement until then.
					switch (this.direction)
					{
						case 0:
							this.direction = 1;
							break;
						case 1:
							this.direction = 0;
					}
					
					this.setState(1, false);
				}
				break;
			case 41: // State 41 - Leaving state 5
				if (this.sprite.isLastFrame())
				{
					this.setState(1, false);
				}
				
				// Frames 0..3 of the exit animation keep updating items, matching the pick-up
				// state 5.
				if (this.sprite.getFrame() < 4)
				{
					GameCanvas.gameState.updateItems();
				}
				break;
			case 43: // State 43 - Stop moving
				switch (this.direction)
				{
					case 0:
						// The stop step is speed minus getStopDistance(); for example, a speed of
						// 8 and a stop distance of 3 move 5 px.
						this.move(-(this.speed - this.getStopDistance()), 0);
						break;
					case 1:
						this.move(this.speed - this.getStopDistance(), 0);
				}
				
				if (this.sprite.isLastFrame())
				{
					// brakeStep is set to -2 when the stop animation finishes.
					this.brakeStep = -2;
					this.setState(1, false);
				}
				break;
			case 47:
				if (this.sprite.getFrame() == 1)
				{
					EffectSpawner.spawnEffect(this, (byte) 54, (byte) 1, 0, 20);
				}
				
				if (this.sprite.isLastFrame())
				{
					this.setState(1, false);
				}
				break;
			case 48: // State 48 - Use the marked items on frame 1
				// Only frame 1 applies effects, so each play of the animation uses each marked
				// item (ringSlot 0) once.
				if (this.sprite.getFrame() == 1)
				{
					for (int i = 0; i < GameCanvas.primaryMenu.getItems().size(); ++i)
					{
						Item item;
						
						if ((item = (Item) GameCanvas.primaryMenu.getItems().elementAt(i)).ringSlot == 0)
						{
							this.applyEffect(item);
						}
					}
				}
				
				if (this.sprite.isLastFrame())
				{
					this.setState(1, false);
				}
				break;
			case 59: // State 59 - Level up
				if (this.sprite.isLastFrame())
				{
					this.setState(1, false);
				}
				break;
			case 65:
			{
				// Counts down the 50 frames set by the use loop before the combine finishes.
				if (this.actionDelay > 0)
				{
					--this.actionDelay;
				}
				else
				{
					GameCanvas.primaryMenu.refresh();
					this.firstItem = null;
					this.secondItem = null;
					this.setState(1, false);
				}
				break;
			}
		}
		
		// Input is only read outside boss mode. While boss mode is on, the actor is
		// forced back to idle.
		if (!GameCanvas.gameState.bossMode)
		{
			// Input is handled only when followScriptedWalk() returns false. The call itself can also change
			// the state while a scripted move is pending.
			if (!this.followScriptedWalk() && !this.highlighted)
			{
				switch (this.state)
				{
					case 1:
						// Idle reads walking, pick-up and menu keys in that order; a later
						// setState overrides an earlier one in the same frame.
						this.handleHorizontalInput();
						this.handlePickUpInput();
						this.handleItemMenuInput();
						
						// Key 4 opens the save dialog or the shop by exclusive x ranges. For
						// example, in chapter 8 posX 1050 opens the save dialog and 900 opens the
						// shop.
						if (KeyInput.matchPressed((byte) 4))
						{
							switch (GameCanvas.getChapter())
							{
								case 8:
									if (this.posX > 1030 && this.posX < 1090)
									{
										this.confirmChoice = 0;
										this.setState(68, false);
									}
									else if (this.posX > 870 && this.posX < 930)
									{
										this.setState(69, false);
									}
									break;
								case 9:
									if (this.posX > 672 && this.posX < 740)
									{
										this.confirmChoice = 0;
										this.setState(68, false);
									}
									else if (this.posX > 936 && this.posX < 992)
									{
										this.setState(69, false);
									}
							}
						}
						break;
					case 2:
						// Walking continues only while the key for the facing direction is held
						// (key 3 facing 1, key 2 facing 0); the opposite key, or no key, enters
						// the stop state.
						if (KeyInput.matchHeld((byte) 3))
						{
							switch (this.direction)
							{
								case 0:
									this.setState(43, false);
							}
						}
						else if (KeyInput.matchHeld((byte) 2))
						{
							switch (this.direction)
							{
								case 1:
									this.setState(43, false);
							}
						}
						else
						{
							this.setState(43, false);
						}
						
						this.handleItemMenuInput();
						break;
					case 5:
						// Releasing key 1 leaves the pick-up state through state 41.
						if (!KeyInput.matchHeld((byte) 1))
						{
							this.setState(41, false);
						}
						break;
					case 10:
						this.handleItemMenuInput();
						this.handlePickUpInput();
						this.handleHorizontalInput();
						break;
					case 42:
						if (KeyInput.matchPressed((byte) 4))
						{
							// Every item in the bag is scanned for an intact pot (type 14) and pepper
							// (type 15) first, so cooking does not depend on the order of the bag.
							this.hasItemFlags[0] = false;
							this.hasItemFlags[1] = false;
							for (int i = 0; i < GameCanvas.primaryMenu.getItems().size(); ++i)
							{
								Item item = (Item) GameCanvas.primaryMenu.getItems().elementAt(i);
								
								switch (item.getType())
								{
									case 14:
										if (item.counter > 0)
										{
											this.hasItemFlags[0] = true;
											this.firstItem = item;
										}
										break;
									case 15:
										if (item.state != -1)
										{
											this.hasItemFlags[1] = true;
											this.secondItem = item;
										}
										break;
								}
							}
							
							// Every marked item (ringSlot 0) is acted on in bag order. Each case
							// may call setState, so the last acting item decides the resulting
							// state.
							for (int i = 0; i < GameCanvas.primaryMenu.getItems().size(); ++i)
							{
								Item item = (Item) GameCanvas.primaryMenu.getItems().elementAt(i);
								
								this.actionDelay = 50;
								
								if (item.ringSlot == 0)
								{
									switch (item.getType())
									{
										case 0:
										case 1:
											this.setState(48, false);
											break;
										case 6:
										case 7:
										case 8:
										case 9:
										case 10:
											// After update(), state 1 means the item is now
											// equipped: the screen shakes and the item becomes
											// pendingItem. State 0 clears pendingItem.
											item.update();
											
											// Only one item of types 6 to 10 can be equipped.
											// Using a new one calls update() again on a different
											// held item that is still equipped (state 1).
											if (GameCanvas.gameState.pendingItem != null && GameCanvas.gameState.pendingItem != item)
											{
												switch (GameCanvas.gameState.pendingItem.state)
												{
													case 1: // Item equipped state
														GameCanvas.gameState.pendingItem.update();
												}
											}
											
											switch (item.state)
											{
												case 0:
													GameCanvas.gameState.pendingItem = null;
													break;
												case 1:
													Shake.startShake(this.posX, this.posY, 210, 273, 0, 20);
													GameCanvas.gameState.pendingItem = item;
											}
											
											this.setState(1, false);
											break;
										case 13:
											if (item.counter > 0)
											{
												this.setState(48, false);
											}
											break;
										case 16:
											// Combining needs an exact count: 3 for type 16, and 4
											// for types 19 and 20 below. Any other count falls
											// back to the normal use state 48, except that types
											// 19 and 20 do nothing at count 0.
											if (item.counter == 3)
											{
												// Both flags must be set, or firstItem and
												// secondItem could be null when update() is called on
												// them. The flags are cleared after a combine so the
												// same pair is not used twice.
												if (this.hasItemFlags[0] && this.hasItemFlags[1])
												{
													item.update();
													this.firstItem.update();
													this.secondItem.update();
													this.setState(65, false);
													this.hasItemFlags[0] = false;
													this.hasItemFlags[1] = false;
												}
											}
											else
											{
												this.setState(48, false);
											}
											break;
										case 19:
										case 20:
											if (item.counter == 4)
											{
												if (this.hasItemFlags[0] && this.hasItemFlags[1])
												{
													item.update();
													this.firstItem.update();
													this.secondItem.update();
													this.setState(65, false);
													this.hasItemFlags[0] = false;
													this.hasItemFlags[1] = false;
												}
											}
											else if (item.counter > 0)
											{
												this.setState(48, false);
											}
									}
								}
							}
						}
						
						// Key 7 closes the item menu. handleKeys() then moves the selection in the
						// menu.
						if (KeyInput.matchPressed((byte) 7))
						{
							this.setState(1, false);
						}
						
						this.handleKeys();
						break;
					case 43:
						this.handleItemMenuInput();
						break;
					case 46:
						this.handlePickUpInput();
						this.handleHorizontalInput();
						break;
					case 68: // Save game
						// Left and right only toggle between 0 and 1; once the choice is 2, arrow
						// keys do nothing.
						if (KeyInput.matchPressed((byte) 2))
						{
							if (this.confirmChoice == 1)
							{
								this.confirmChoice = 0;
							}
						}
						else if (KeyInput.matchPressed((byte) 3) && this.confirmChoice == 0)
						{
							this.confirmChoice = 1;
						}
						
						if (KeyInput.matchPressed((byte) 4))
						{
							// Choice 0 saves and stays in the dialog showing choice 2; the next
							// confirm leaves. The dialog is dropped after every confirm so it is
							// rebuilt on the next paint.
							switch (this.confirmChoice)
							{
								case 0:
									GameCanvas.gameState.saveGame();
									this.confirmChoice = 2;
									break;
								case 1:
								case 2:
									this.setState(1, false);
							}
							
							this.dialog = null;
						}
						break;
					case 69:
						switch (this.menuMode)
						{
							case 0: // Buy/Sell/Cancel menu
								// The cursor is clamped to 0..2 and does not wrap.
								if (KeyInput.matchPressed((byte) 2))
								{
									if (this.menuCursor > 0)
									{
										--this.menuCursor;
									}
								}
								else if (KeyInput.matchPressed((byte) 3) && this.menuCursor < 2)
								{
									++this.menuCursor;
								}
								
								if (KeyInput.matchPressed((byte) 4))
								{
									switch (this.menuCursor)
									{
										case 0:
											this.menuMode = 1;
											this.panel = null;
											break;
										case 1:
											// Selling opens only when the bag is non-empty;
											// layout() arranges the item menu before mode 2 draws
											// it.
											if (GameCanvas.primaryMenu.size() > 0)
											{
												this.layout();
												this.menuMode = 2;
											}
											break;
										case 2:
											this.resetMenu();
											this.setState(1, false);
									}
								}
								break;
							case 1: // Buy item list
								if (KeyInput.matchPressed((byte) 2))
								{
									if (this.itemIndex > 0)
									{
										--this.itemIndex;
									}
									else
									{
										// Wraps from the first entry to the last; for example,
										// index 0 in a 5-item list becomes 4.
										this.itemIndex = GameCanvas.gameState.itemList.size() - 1;
									}
									
									this.clearTooltip();
								}
								else if (KeyInput.matchPressed((byte) 3))
								{
									if (this.itemIndex < GameCanvas.gameState.itemList.size() - 1)
									{
										++this.itemIndex;
									}
									else
									{
										this.itemIndex = 0;
									}
									
									this.clearTooltip();
								}
								
								if (KeyInput.matchPressed((byte) 4))
								{
									// The loop only looks for the entry at itemIndex; all other
									// entries are ignored.
									for (int i = 0; i < GameCanvas.gameState.itemList.size(); ++i)
									{
										Item item = (Item) GameCanvas.gameState.itemList.elementAt(i);
										
										if (i == this.itemIndex)
										{
											// With enough gold the item goes to the bag and the price
											// is taken, unless the bag already holds 8 items.
											if (this.gold >= item.price)
											{
												if (GameCanvas.primaryMenu.size() < 8)
												{
													GameCanvas.gameState.addMessage(new StringBuffer("\u83b7\u5f97\uff1a").append(item.getName()).toString(), 10, 230, 16776960);
													// A purchase needs both enough gold and fewer than 8
													// items in the bag; gold is taken only when the item
													// is actually added.
													Hud.spawnItem(item.getType(), new int[6]);
													this.gold -= item.price;
												}
												else
												{
													GameCanvas.gameState.addMessage("\u4e3b\u5305\u88f9\u5df2\u6ee1", 10, 230, 16776960);
												}
											}
											else
											{
												GameCanvas.gameState.addMessage("\u91d1\u5e01\u4e0d\u591f", 10, 230, 16776960);
											}
										}
									}
								}
								
								// Key 5 leaves the shop straight from the buy list.
								if (KeyInput.matchPressed((byte) 5))
								{
									this.clearTooltip();
									this.resetMenu();
									this.setState(1, false);
								}
								break;
							case 2: // Sell item selection in the item menu
								if (KeyInput.matchPressed((byte) 4))
								{
									// Confirming the selection moves to the confirm prompt with
									// the cursor on the first option and a fresh panel.
									this.menuMode = 3;
									this.panel = null;
									this.menuCursor = 0;
								}
								
								this.handleKeys();
								break;
							case 3: // Sell confirmation
								if (KeyInput.matchPressed((byte) 2))
								{
									if (this.menuCursor == 1)
									{
										this.menuCursor = 0;
									}
								}
								else if (KeyInput.matchPressed((byte) 3) && this.menuCursor == 0)
								{
									this.menuCursor = 1;
								}
								
								if (KeyInput.matchPressed((byte) 4))
								{
									// Only cursor 0 sells. Either choice then resets the menu and
									// returns to idle.
									switch (this.menuCursor)
									{
										case 0:
											// Removing an element shrinks size(), so i steps back
											// to reach the item that moved into its place.
											for (int i = 0; i < GameCanvas.primaryMenu.size(); ++i)
											{
												Item item;
												if ((item = (Item) GameCanvas.primaryMenu.getItems().elementAt(i)).ringSlot == 0)
												{
													if (item == GameCanvas.gameState.pendingItem)
													{
														GameCanvas.gameState.pendingItem = null;
													}
													
													GameCanvas.primaryMenu.getItems().removeElement(item);
													this.gold += item.sellPrice;
													// For example, with A (ringSlot 0) at index 0 and B
													// at index 1: A is removed and i becomes -1, then
													// the loop increment brings it to 0, where B now
													// sits and is checked.
													--i;
												}
											}
									}
									
									this.resetMenu();
									this.setState(1, false);
								}
						}
				}
				
				// Catch zones are checked only on frames where input was handled.
				this.checkCatchZones();
				return;
			}
		}
		else
		{
			// In boss mode the state is forced to idle every frame.
			this.setState(1, false);
		}
	}
	
	/**
	 * Zeroes idleTicks, selects the sprite sequence for the new state, and then returns whatever
	 * the inherited setState returns. States without a case here keep the current sequence.
	 */
	public final boolean setState(int newState, boolean skip)
	{
		this.idleTicks = 0;
		
		switch (newState)
		{
			case 1:
				this.sprite.setSequence(1);
				break;
			case 2:
				this.sprite.setSequence(0);
				break;
			case 3:
				this.sprite.setSequence(39);
				break;
			case 4:
				this.sprite.setSequence(41);
				break;
			case 5:
				this.sprite.setSequence(6);
				break;
			case 7:
				this.sprite.setSequence(40);
				break;
			case 10:
				this.sprite.setSequence(8);
				break;
			case 40:
				this.sprite.setSequence(5);
				break;
			case 41:
				this.sprite.setSequence(9);
				break;
			case 42:
			// The item menu, the combine animation and the shop all share sequence 43.
			case 65:
			case 69:
				this.sprite.setSequence(43);
				break;
			case 43:
				this.sprite.setSequence(4);
				break;
			case 44:
			case 68:
				// The talk animation depends on how the target's topOffset compares with this one
				// (70). A missing target, or an equal topOffset, uses the plain idle animation.
				if (this.target == null)
				{
					this.sprite.setSequence(1);
				}
				else if (this.target.getTopOffset() > this.topOffset)
				{
					this.sprite.setSequence(44);
				}
				else if (this.target.getTopOffset() < this.topOffset)
				{
					this.sprite.setSequence(46);
				}
				else
				{
					this.sprite.setSequence(1);
				}
				break;
			case 45:
				if (this.target == null)
				{
					this.sprite.setSequence(2);
				}
				else if (this.target.getTopOffset() > this.topOffset)
				{
					this.sprite.setSequence(45);
				}
				else if (this.target.getTopOffset() < this.topOffset)
				{
					this.sprite.setSequence(47);
				}
				else
				{
					this.sprite.setSequence(2);
				}
				break;
			case 46:
				this.sprite.setSequence(44);
				break;
			case 47:
				this.sprite.setSequence(42);
				break;
			case 48:
				this.sprite.setSequence(7);
				break;
			case 59:
				this.sprite.setSequence(38);
		}
		
		return super.setState(newState, skip);
	}
	
	private void checkCatchZones()
	{
		// In idle or walk, pressing key 0 while any zone is in range starts the jump with timer
		// -22. In the fall state, a zone that can catch the player ends the fall.
		switch (this.state)
		{
			case 1:
			case 2:
				for (int i = 0; i < GameCanvas.gameState.catchZones.size(); ++i)
				{
					if (((CatchZone) GameCanvas.gameState.catchZones.elementAt(i)).inRange)
					{
						if (KeyInput.matchPressed((byte) 0))
						{
							this.setState(3, false);
							this.timer = -22;
						}
					}
				}
				return;
			case 4:
				for (int i = 0; i < GameCanvas.gameState.catchZones.size(); ++i)
				{
					if (((CatchZone) GameCanvas.gameState.catchZones.elementAt(i)).canCatch(this))
					{
						// A timer of -8 gives the small bounce that state 7 plays.
						this.timer = -8;
						
						// With fewer than 8 items the caught item goes straight into the bag;
						// otherwise it is dropped as a floating item 35 px above the player.
						if (GameCanvas.primaryMenu.size() < 8)
						{
							int[] params = new int[6];
							params[0] = this.posX;
							params[1] = this.posY;
							params[3] = 13;
							params[5] = this.direction;
							Item caught = new PeachItem(params);
							GameCanvas.primaryMenu.addItem(caught);
							GameCanvas.gameState.addMessage(new StringBuffer("\u83b7\u5f97\uff1a").append(caught.getName()).toString(), 10, 230, 16776960);
						}
						else
						{
							int[] params = new int[6];
							params[0] = this.posX;
							params[1] = this.posY - 35;
							params[2] = 6;
							params[3] = 13;
							params[5] = this.direction;
							PeachItem drop = new PeachItem(params);
							GameCanvas.gameState.addFloatingItem(drop);
							GameCanvas.gameState.addMessage("\u4e3b\u5305\u88f9\u5df2\u6ee1", 10, 230, 16776960);
						}
						
						this.setState(7, false);
						// After removal the loop goes on with i+1, so the zone that moved into
						// slot i is first tested on the next frame.
						GameCanvas.gameState.catchZones.removeElementAt(i);
					}
				}
		}
	}
	
	/**
	 * Key 3 points toward direction 1 and key 2 toward direction 0: a held key either walks (if
	 * already facing that way) or turns. If both keys are held, key 2 is tested last and wins.
	 */
	private void handleHorizontalInput()
	{
		if (KeyInput.matchHeld((byte) 3))
		{
			switch (this.direction)
			{
				case 0:
					this.setState(40, false);
					break;
				case 1:
					this.setState(2, false);
			}
		}
		
		if (KeyInput.matchHeld((byte) 2))
		{
			switch (this.direction)
			{
				case 0:
					this.setState(2, false);
					break;
				case 1:
					this.setState(40, false);
			}
		}
	}
	
	private void handlePickUpInput()
	{
		// Holding key 1 enters the pick-up state 5; releasing it is handled in state 5's input
		// case.
		if (KeyInput.matchHeld((byte) 1))
		{
			this.setState(5, false);
		}
	}
	
	private void handleItemMenuInput()
	{
		// layout() runs before entering state 42 so the item menu is arranged before its first
		// paint.
		if (KeyInput.matchPressed((byte) 7))
		{
			this.layout();
			this.setState(42, false);
		}
	}
	
	public final void onLanded()
	{
		// Switches to state 4, whose update moves the player by nextTimer() each frame.
		this.setState(4, false);
	}
	
	public final void handleAction(Creature creature)
	{
		// Deals attackPower only when the two actors overlap.
		if (Actor.overlaps(this, creature))
		{
			creature.hit(this.attackPower);
		}
	}
	
	public final int takeDamage(int amount, int kind, int extra)
	{
		// Returns the amount unchanged and does not touch health.
		return amount;
	}
	
	/**
	 * While a scripted move is pending, this turns the actor to face markX or starts the walk.
	 * It returns true, which blocks player input, until posX reaches markX.
	 */
	public final boolean followScriptedWalk()
	{
		if (this.scriptedWalk)
		{
			if (this.markX > this.posX)
			{
				// Facing away from the mark starts a turn (state 40); facing toward it starts the
				// walk (state 2). Case 1 falls into default and returns the same flag.
				switch (this.direction)
				{
					case 0:
						this.setState(40, false);
						return this.scriptedWalk;
					case 1:
						this.setState(2, false);
					default:
						return this.scriptedWalk;
				}
			}
			else if (this.markX < this.posX)
			{
				switch (this.direction)
				{
					case 0:
						this.setState(2, false);
						return this.scriptedWalk;
					case 1:
						this.setState(40, false);
					default:
						return this.scriptedWalk;
				}
			}
			else
			{
				// Reaching the exact mark ends the scripted walk, which lets input resume on this
				// frame.
				this.scriptedWalk = false;
			}
		}
		
		return this.scriptedWalk;
	}
	
	/**
	 * Both bounds are exclusive. While the player is inside the range this returns true every
	 * frame, but the chapter change and resume only fire on a press of key 0.
	 */
	private boolean checkZoneEntry(int minX, int maxX, int targetChapter)
	{
		// For example, with bounds 602..645, posX 602 and posX 645 are both outside the zone.
		if (this.posX > minX && this.posX < maxX)
		{
			if (KeyInput.matchPressed((byte) 0))
			{
				GameCanvas.gameState.canvas.setChapter(targetChapter);
				GameCanvas.gameState.setRunning(true);
			}
			
			return true;
		}
		
		return false;
	}
	
	public final void setDirection(byte newDirection)
	{
		// Only starts the turn state; the direction itself is flipped when state 40's animation
		// ends in update().
		if (this.direction != newDirection)
		{
			this.setState(40, false);
		}
	}
	
	/**
	 * itemIndex and confirmChoice are left unchanged.
	 */
	private void resetMenu()
	{
		this.panel = null;
		this.menuMode = 0;
		this.menuCursor = 0;
	}
}
