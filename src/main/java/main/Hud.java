/*
 * Runs one stage of the game: loadStep builds it over several calls, tick advances logic once per
 * frame, drawGame paints the world and HUD, and script events from the task queue arrive through
 * the visit methods. Named objects live in the actors table, which script commands look up by
 * name, while npcs, floatingItems, messages, catchZones and itemList hold what is updated and
 * drawn. The bag is GameCanvas.primaryMenu.members, which item pickup, throwing, dropping, saving
 * and loading all edit. loadStep must have run its first steps before tick, drawGame or the item
 * methods, since the vectors and the task queue are created there. saveGame and loadGame keep
 * progress in the gz0 and gz1 slots of SaveSlot.
 */
package main;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Actor;
import unnamed.Bomb;
import unnamed.CatchZone;
import unnamed.CmnvUnit;
import unnamed.Coin;
import unnamed.CookingItem;
import unnamed.Corn;
import unnamed.Creature;
import unnamed.Dagger;
import unnamed.DragonActor;
import unnamed.Effect;
import unnamed.EffectSpawner;
import unnamed.Npc;
import unnamed.EvilGlove;
import unnamed.FireShieldItem;
import unnamed.FireStone;
import unnamed.Fish;
import unnamed.StageChange;
import unnamed.GameView;
import unnamed.NvpuActor;
import unnamed.SlmActor;
import unnamed.IceItem;
import unnamed.IceShield;
import unnamed.ImageLoader;
import unnamed.Interactive;
import unnamed.IronPot;
import unnamed.Item;
import unnamed.CameraMove;
import unnamed.EffectRegistry;
import unnamed.LightningStone;
import unnamed.MagicStone;
import unnamed.MathUtil;
import unnamed.Meat;
import unnamed.MessageVisitor;
import unnamed.Mogu;
import unnamed.MojikeActor;
import unnamed.Mushroom;
import unnamed.Necklace;
import unnamed.PeachItem;
import unnamed.SpellMenu;
import unnamed.PlayerEntity;
import unnamed.Renderer;
import unnamed.SaveSlot;
import unnamed.ScriptMessage;
import unnamed.XhnvActor;
import unnamed.SeedItem;
import unnamed.Shield;
import unnamed.WalkingPlayer;
import unnamed.Spawner;
import unnamed.Sprite;
import unnamed.TaskQueue;
import unnamed.Thief;
import unnamed.CmnanActor;
import unnamed.ThunderSpell;
import unnamed.TiledBackground;
import unnamed.WaitEvent;
import unnamed.Tuoniao;
import unnamed.VillageChiefActor;
import unnamed.WeibingActor;
import unnamed.WizardActor;
import unnamed.WizardNpcActor;
import unnamed.XhnanActor;
import unnamed.YakeActor;

/**
 * As a MessageVisitor, each visit method returns a boolean; visitCameraMove and the DialogLine
 * branch of visitMessage call setRunning(false) before returning true, while visitStageChange
 * returns false.
 */
public final class Hud implements MessageVisitor {
   /**
    * Read by loadStep step 3, drawGame, moveCamera and the 剧情 flag case; loadGame sets it from the
    * save, and it indexes LevelData.stageWidths.
    */
   int stage = 0; // 当前关卡
   public int score;
   /**
    * When false, drawGame only clears the screen to black; loadStep step 0 sets it back to true.
    */
   private boolean active = true;
   /**
    * Holds a PlayerEntity in boss mode or a WalkingPlayer otherwise; rebuildMainActor swaps it,
    * and loadStep keeps it across stages.
    */
   public SpellMenu mainActor;
   public GameCanvas canvas;
   /**
    * Half the clip size, subtracted from a target point so the camera centres on it.
    */
   private int halfW, halfH;
   /**
    * Largest number of pixels the camera moves per tick on each axis when not snapping.
    */
   private int scrollRange;
   private TiledBackground background;
   /**
    * floatingItems are items out in the world; tiles are the Animation layers drawn over the
    * background.
    */
   private Vector floatingItems, tiles;
   public Creature bossActor;
   public WizardActor spirit;
   private Vector npcs;
   public TaskQueue tasks;
   public Vector itemList;
   /**
    * Five countdowns made in loadStep step 0; BossEncounter sets one to 200, and tick lowers each
    * by one per frame only outside boss mode.
    */
   public short[] cooldowns;
   /**
    * Story values kept by name in visitMessage; they stay -1, -1 and -10 until a NamedValue event
    * or loadGame sets them.
    */
   public int[] flags = new int[]{-1, -1, -10};
   private Vector messages;
   public Vector catchZones;
   public Npc focusActor;
   /**
    * 0 counts down waitAmount frames, 1 waits for the key code waitAmount, and any other value
    * means no wait; updateWait sets it to -1 when a wait ends.
    */
   private byte waitMode;
   private int waitAmount;
   public Actor target;
   public boolean waiting;
   private Actor walker, lastTarget;
   /**
    * Maps script names such as 主角, 精灵 and the NPC names to their objects; loadStep step 0 clears
    * it for each stage.
    */
   public Hashtable actors = new Hashtable();
   /**
    * Static, so any code can start or read the flash; drawGame lowers it by one on each even frame
    * it paints the flash.
    */
   public static int flashFrames;
   private int flashColor;
   /**
    * sceneChanged is set by visitCameraMove and cleared by tick once the camera stops; running is
    * set in the constructor and gates all actor logic in tick.
    */
   private boolean sceneChanged, running;
   private boolean cameraActive = true;
   public boolean bossMode;
   public boolean ready;
   public boolean endingReached;
   public int previousChapter;
   /**
    * The camera follows this object when it is not null, otherwise it moves toward camTargetX and
    * camTargetY.
    */
   private Interactive sceneTarget;
   /**
    * Pixels the view leads ahead of the followed actor: 50 after rebuildMainActor enters boss
    * mode, 0 otherwise.
    */
   private int cameraOffset;
   /**
    * Set from bit value 2 of a CameraMove kind; when true the camera jumps to its target in one
    * tick.
    */
   private boolean snapCamera;
   private int camTargetX, camTargetY;
   /**
    * Last clamped clip x from normal mode; in boss mode moveCamera keeps the view within 50 pixels
    * of it.
    */
   int cameraX;
   /**
    * loadStep switches on this and increments it on each call; nothing in this class resets it, so
    * a new load starts at step 0 only if the caller sets it to 0.
    */
   public static int stepCount;
   /**
    * Positive values count down one per tick; a negative value is never lowered, so the shake goes
    * on until something sets the timer again.
    */
   private int shakeTimer;
   private int shakeDir;
   /**
    * Bag item whose state updateMenu checks, so it must be set before updateMenu is called.
    */
   public Item pendingItem;
   /**
    * Copied from the boss when rebuildMainActor enters boss mode; dropLoot chooses its drop table
    * from it.
    */
   private int bossLevel;
   /**
    * Index 0 to 5 into drawCursor's frame table, advanced once per call.
    */
   private int cursorFrame;
   /**
    * The gz0 record as read by loadGame, static so it outlives this object; loadStep step 3 reads
    * level, gold and experience from indexes 1 to 3.
    */
   private static int[] savedData = new int[8];
   /**
    * One row per bag item: type, counter and uses.
    */
   private int[][] savedItems;
   private int savedCount;

   /**
    * Only camera sizes are set here; the vectors, tasks and background are created by loadStep, so
    * it must run before tick or drawGame. For example, a clip width of 240 gives halfW 120.
    */
   public Hud(GameCanvas canvas) {
      this.canvas = canvas;
      this.halfW = Renderer.getClipWidth() >> 1;
      this.halfH = Renderer.getClipHeight() >> 1;
      this.scrollRange = 12;
      this.running = true;
   }

   /**
    * x and y are ignored; labels always go to 10,230. scrollOffset counts how many newer labels
    * came after this one, and drawGame drops a label once it passes 2 or after 30 frames. So at
    * most three labels are shown.
    */
   public final void addMessage(String text, int x, int y, int color) {
      TextLabel label = new TextLabel(text, 10, 230, color);
      this.messages.addElement(label);

      // 旧消息依次上移一行
      for(int i = 0; i < this.messages.size() - 1; ++i) {
         TextLabel older = (TextLabel)this.messages.elementAt(i);
         ++older.scrollOffset;
      }

   }

   /**
    * The chapter change goes to the canvas, and false lets the script go on.
    */
   public final boolean visitStageChange(StageChange change) {
      this.canvas.setChapter(change.stage);
      return false;
   }

   // 按关卡播放配乐
   private static void playSceneFor(int stageId) {
      // Stages not listed here leave the current music playing; every listed track is started with
      // -1 as its second argument.
      switch (stageId) {
      case 0:
      case 1:
      case 2:
      case 13:
      case 14:
      case 15:
         MusicPlayer.play(0, -1);
         return;
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 10:
      case 11:
      case 12:
      case 16:
         MusicPlayer.play(MusicPlayer.TRACK_3, -1);
         return;
      case 8:
      case 9:
      case 17:
         MusicPlayer.play(MusicPlayer.TRACK_2, -1);
         break;
      default:
         break;
      }
   }

   /**
    * Dispatches one script event by its runtime type. The return value tells the task queue
    * whether to pause. Only DialogLine returns true, and it also pauses the script until a key
    * closes the dialog.
    */
   public final boolean visitMessage(ScriptMessage event) {
      // BossEncounter builds the boss from a level alone and does not register it in actors,
      // unlike SpawnEvent, which places it and names it; DragonActor comes only from SpawnEvent
      // kind 4.
      if (event instanceof BossEncounter) {
         BossEncounter entry = (BossEncounter)event;
         switch(entry.bossKind) {
         case 0:
            this.bossActor = new Tuoniao(entry.level);
            break;
         case 1:
            this.bossActor = new Mogu(entry.level);
            break;
         case 2:
            this.bossActor = new Thief(entry.level);
            break;
         case 3:
            this.bossActor = new SlmActor(entry.level);
            break;
         default:
            break;
         }

         // Any BossEncounter switches to boss mode, even when bossKind matches no case. In that case
         // bossActor keeps its old value.
         this.bossMode = true;
         // entry.kind indexes the five cooldowns, so it must be 0 to 4. Because bossMode is now
         // true, tick does not count this 200 down until boss mode ends.
         this.cooldowns[entry.kind] = 200;
      } else if (event instanceof ActorCommand) {
         ActorCommand command = (ActorCommand)event;
         // getActor returns null for an unknown name, and the next line would then throw. Script
         // names must match names registered by spawnAt or loadStep.
         this.lastTarget = (Actor)this.getActor(command.actorName);
         this.lastTarget.setAttribute(command.key, command.value);
      } else if (event instanceof SpawnEvent) {
         // SpawnEvent sets bossActor and a fixed actors name but leaves bossMode as it is; an
         // unknown kind changes neither bossActor nor actors.
         SpawnEvent spawn = (SpawnEvent)event;
         switch(spawn.kind) {
         case 0:
            this.bossActor = new Tuoniao(spawn.x, spawn.y, spawn.level, spawn.direction);
            this.actors.put("bossyz", this.bossActor);
            break;
         case 1:
            this.bossActor = new Mogu(spawn.x, spawn.y, spawn.level, spawn.direction);
            this.actors.put("bossmg", this.bossActor);
            break;
         case 2:
            this.bossActor = new Thief(spawn.x, spawn.y, spawn.level, spawn.direction);
            this.actors.put("boss1", this.bossActor);
            break;
         case 3:
            this.bossActor = new SlmActor(spawn.x, spawn.y, spawn.level, spawn.direction);
            this.actors.put("bossslm", this.bossActor);
            break;
         case 4:
            this.bossActor = new DragonActor(spawn.x, spawn.y, spawn.level, spawn.direction);
            this.actors.put("boss", this.bossActor);
            break;
         default:
            break;
         }
      } else if (event instanceof WalkCommand) {
         WalkCommand walk = (WalkCommand)event;
         // The actor is kept in walker, and its walk flag and mark point are copied from the
         // command.
         this.walker = (Actor)this.getActor(walk.actorName);
         this.walker.scriptedWalk = walk.scriptedWalk;
         this.walker.markX = walk.markX;
         this.walker.markY = walk.markY;
      } else if (event instanceof ItemGiveEvent) {
         // The script gives an item: mode 0 drops it into the world, mode 1 puts it in the bag.
         ItemGiveEvent give = (ItemGiveEvent)event;
         // Any mode other than 0 or 1 gives nothing.
         if (give.mode == 0) {
            this.addItem(give.id, give.values);
         } else if (give.mode == 1) {
            spawnItem(give.id, give.values);
         }
      } else if (event instanceof DialogLine) {
         DialogLine dialog = (DialogLine)event;
         this.target = (Actor)this.getActor(dialog.actorName);
         this.waiting = dialog.tail;
         // The new text replaces the old, and the three derived message fields are reset to null
         // on each line.
         this.target.message = dialog.text;
         this.target.messageText = null;
         this.target.messageBubble = null;
         this.target.messageBg = null;
         // The script stays paused after this; handleKey passes the confirm keys -5 and KEY_NUM5
         // to target.updateMessage.
         setRunning(false);
         return true;
      } else if (event instanceof NamedValue) {
         NamedValue named = (NamedValue)event;
         // Story flags are keyed by name: flags[0] is 村长, flags[1] is 小男孩, flags[2] is 剧情. All
         // three are written to save slot gz0 by saveGame.
         if (named.name.equals("村长")) {
            this.flags[0] = named.value;
         } else if (named.name.equals("小男孩")) {
            this.flags[1] = named.value;
         } else if (named.name.equals("剧情")) {
            this.flags[2] = named.value;
            // In stages 8 and 9 the 村长 NPC from loadStep step 5 gets the new value as damage at
            // once; in other stages it is only stored.
            switch(this.stage) {
            case 8:
            case 9:
               ((Npc)this.actors.get("村长")).damage = this.flags[2];
               break;
            default:
               break;
            }
         }
      } else if (event instanceof ShakeEvent) {
         ShakeEvent shake = (ShakeEvent)event;
         // 0 stops a shake, and a negative count shakes until replaced, since tick lowers only
         // positive counts.
         this.shakeTimer = shake.frames;
      } else if (event instanceof NpcSpawn) {
         NpcSpawn spawn = (NpcSpawn)event;
         // The NPC is built and registered like those placed by loadStep, with x, y and direction
         // as spawnAt's three arguments.
         this.spawnAt(spawn.kind, new int[]{spawn.x, spawn.y, spawn.direction});
      } else if (event instanceof EmptyEntry) {
         this.addMessage(null, 10, 230, 0xFFFF00);
      }

      return false;
   }

   /**
    * Called only from loadStep step 2, with world coordinates.
    */
   private void addBubble(int x, int y) {
      CatchZone zone = new CatchZone(x, y);
      this.catchZones.addElement(zone);
   }

   /**
    * Each zone is updated and then tests its distance to mainActor, once per call for every zone.
    */
   public final void updateCatchZones(Graphics g) {
      for(int i = 0; i < this.catchZones.size(); ++i) {
         CatchZone zone;
         (zone = (CatchZone)this.catchZones.elementAt(i)).update();
         zone.checkProximity(this.mainActor);
      }

   }

   /**
    * Returns null when no object is registered under the name.
    */
   private Interactive getActor(String name) {
      return (Interactive)this.actors.get(name);
   }

   /**
    * A position takes precedence over actorName. The kind's bit value 2 picks a snap: kind 3
    * snaps, kind 1 scrolls. The script is paused and sceneChanged set, and tick resumes the task
    * queue once the camera stops moving.
    */
   public final boolean visitCameraMove(CameraMove message) {
      this.sceneChanged = true;
      this.snapCamera = (message.kind & 2) != 0;
      if (message.position != null) {
         int targetX = message.position.posX;
         int targetY = message.position.posY;
         this.sceneTarget = null;
         this.camTargetX = targetX;
         this.camTargetY = targetY;
      } else {
         Interactive actor;
         if (message.actorName == null) {
            throw new NullPointerException("setScene error!");
         }

         if ((actor = this.getActor(message.actorName)) == null) {
            throw new NullPointerException("没有找到相应角色");
         }

         this.sceneTarget = null;
         this.sceneTarget = actor;
      }

      setRunning(false);
      return true;
   }

   /**
    * Mode 0 waits for a number of frames. Mode 1 halts until handleKey gets a key equal to amount.
    * Any other mode returns false at once.
    */
   public final boolean visitWait(WaitEvent wait) {
      this.waitMode = wait.mode;
      this.waitAmount = wait.amount;
      // This first check already counts one frame: mode 0 with amount 3 returns true and leaves 2,
      // and amount 0 returns false at once. A negative amount is never lowered, so it waits until
      // the mode changes.
      return this.updateWait();
   }

   /**
    * Six flashes in colour 0; flashFrames is static, so a new call restarts any flash under way.
    */
   public final void startFlash(int x, int y) {
      flashFrames = 6;
      this.flashColor = 0;
   }

   public final void drawGame(Graphics g) {
      // The whole clip is cleared each frame, even when the world is hidden by setActive(false).
      g.setColor(0);
      g.fillRect(0, 0, Renderer.getClipWidth(), Renderer.getClipHeight());
      if (this.active) {
         // 闪屏帧里不绘制背景
         boolean flashed = false;
         // A flash covers the screen only on even frames, and flashFrames counts only those
         // frames. So startFlash's 6 flashes take about 12 frames.
         if (flashFrames > 0) {
            if (GameView.getFrameCount() % 2 == 0) {
               g.setColor(this.flashColor);
               g.fillRect(0, 0, Renderer.getClipWidth(), Renderer.getClipHeight());
               --flashFrames;
               flashed = true;
            }
         }

         if (!flashed) {
            // The background and tile layers are queued through Renderer.addSprite at 0,0 rather
            // than drawn on g.
            Renderer.addSprite(this.background, 0, 0);
            if (this.tiles != null) {
               for(int i = 0; i < this.tiles.size(); ++i) {
                  Renderer.addSprite((Animation)this.tiles.elementAt(i), 0, 0);
               }
            }
         }

         // NPC logic runs here in drawGame, once per painted frame, not in tick. In stage 13 each
         // NPC reacts to every NPC with a message set, itself included; elsewhere it reacts to
         // mainActor and the spirit.
         for(int i = 0; i < this.npcs.size(); ++i) {
            Npc enemy;
            (enemy = (Npc)this.npcs.elementAt(i)).paint(g);
            enemy.update();
            switch(this.stage) {
            case 13:
               for(int j = 0; j < this.npcs.size(); ++j) {
                  Npc other;
                  if ((other = (Npc)this.npcs.elementAt(j)).message != null) {
                     enemy.handleMessage(other);
                  }
               }
               break;
            default:
               enemy.handleMessage(this.mainActor);
               if (this.spirit != null) {
                  enemy.handleMessage(this.spirit);
               }
               break;
            }
         }

         // The boss is painted before mainActor and the spirit, so they appear on top of it.
         if (this.bossActor != null) {
            this.bossActor.paint(g);
         }

         this.mainActor.paint(g);
         if (this.spirit != null) {
            this.spirit.paint(g);
         }

         for(int i = 0; i < EffectRegistry.entries.size(); ++i) {
            ((Effect)EffectRegistry.entries.elementAt(i)).render();
         }

         // Removal runs from the end so removeElementAt does not shift an entry that is still to
         // be checked.
         for(int i = EffectRegistry.entries.size() - 1; i >= 0; --i) {
            if (((Effect)EffectRegistry.entries.elementAt(i)).isFinished()) {
               EffectRegistry.entries.removeElementAt(i);
            }
         }

         for(int i = 0; i < this.floatingItems.size(); ++i) {
            Item item;
            (item = (Item)this.floatingItems.elementAt(i)).draw();
            // While mainActor is in state 42, items are drawn but do not move.
            if (this.mainActor.state != 42) {
               item.updateMovement();
            }

            if (this.bossActor != null) {
               item.onCollide(this.bossActor);
            }
         }

         for(int i = 0; i < this.messages.size(); ++i) {
            TextLabel label;
            // A label is removed when three newer labels have come after it or once its timer
            // passes 30.
            Renderer.addSprite(label = (TextLabel)this.messages.elementAt(i), 100, 0);
            if (label.scrollOffset > 2 || ++label.timer > 30) {
               this.messages.removeElement(label);
            }
         }

         if (this.target != null) {
            this.target.drawMessage();
         }

         // 非首领战时绘制关卡进度条
         if (!this.bossMode) {
            // Progress bar: the marker x is posX * 240 / stage width, so posX 600 on a stage 2400
            // wide gives 60 pixels along the 240-pixel bar. The stages listed next return without
            // a bar.
            int position = this.mainActor.posX;
            int startIcon = 0;
            short left = Renderer.getClipX();
            int endIcon = 0;
            int right = Renderer.getClipX() + Renderer.getClipWidth() - 30;
            switch(this.stage) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 19:
               return;
            case 3:
            case 16:
               endIcon = 133;
               startIcon = 137;
               break;
            case 5:
               endIcon = 137;
               startIcon = 136;
               // 261600 / width equals 1090 * 240 / width, so this extra image sits where the
               // marker would be at posX 1090, shifted 10 pixels left.
               Renderer.drawImage(135, left + 261600 / LevelData.stageWidths[this.stage] - 10, 20, 1, 1);
               break;
            case 6:
               startIcon = 136;
               endIcon = 135;
               break;
            case 7:
               startIcon = 138;
               endIcon = 135;
               break;
            case 11:
               startIcon = 134;
               endIcon = 136;
               break;
            default:
               break;
            }
            int marker = position * 240 / LevelData.stageWidths[this.stage];
            // The marker and the bar colours switch on even and odd frames, so both blink.
            Renderer.drawRect(Renderer.getClipX() + marker, 20, 10, 10, GameView.getFrameCount() % 2 == 0 ? 0xFF00FF : 0xFFFFFF, true, (byte)20, 51, 0);
            Renderer.drawRect(left, 30, 240, 2, GameView.getFrameCount() % 2 == 0 ? 0x00FF00 : 0xFFFFFF, true, (byte)20, 51, 0);
            Renderer.drawImage(startIcon, left, 40, (byte)36, (byte)0, 51, 0);
            Renderer.drawImage(endIcon, right, 40, (byte)36, (byte)0, 51, 0);
         }
         return;
      }
   }

   /**
    * Rebuilds mainActor as the boss-mode class or the normal class, and copies position, stamina,
    * level, experience, hp, facing and gold across. Any other state of the old object is lost. The new
    * object replaces 主角 in actors, so scripts then see the new instance.
    */
   public final void rebuildMainActor() {
      // The old actor's values are read below before it is replaced.
      System.gc();
      int coordX = this.mainActor.getAttribute(0);
      int coordY = this.mainActor.getAttribute(1);
      int maxStamina = this.mainActor.maxStamina;
      int stamina = this.mainActor.stamina;
      int level = this.mainActor.level;
      int experience = this.mainActor.score;
      int hp = this.mainActor.health;
      byte direction = this.mainActor.getDirection();
      int gold = this.mainActor.gold;
      if (this.bossMode) {
         this.mainActor = new PlayerEntity(this.background, coordX, coordY);
         this.mainActor.maxStamina = maxStamina;
         this.mainActor.stamina = stamina;
         this.mainActor.level = level;
         this.mainActor.score = experience;
         this.mainActor.health = hp;
         this.mainActor.direction = direction;
         this.mainActor.gold = gold;
         // The camera now follows the new object, with cameraOffset 50 so the view leads 50 pixels
         // on its facing side.
         this.sceneTarget = this.mainActor;
         this.cameraOffset = 50;
         if (this.bossActor != null) {
            // bossLevel is taken when entering boss mode and later chooses the drop table in
            // dropLoot.
            this.bossLevel = this.bossActor.level;
         }

         MusicPlayer.play(MusicPlayer.TRACK_4, -1);
      } else {
         if (!this.bossMode) {
            this.bossActor = null;
         }

         this.mainActor = new WalkingPlayer(this.background, coordX, coordY);
         this.mainActor.maxStamina = maxStamina;
         this.mainActor.stamina = stamina;
         this.mainActor.level = level;
         this.mainActor.score = experience;
         this.mainActor.health = hp;
         this.mainActor.direction = direction;
         this.mainActor.gold = gold;
         this.sceneTarget = this.mainActor;
         this.cameraOffset = 0;
         playSceneFor(this.stage);
      }

      // Stats are recomputed after the copied level and values are in place.
      this.mainActor.computeStats();
      this.actors.put("主角", this.mainActor);
   }

   /**
    * One Animation per layout row, all sharing the background; a null layout leaves tiles empty,
    * and tiles must already exist from step 0.
    */
   private void loadTiles(int stageId) {
      short[][] layout;
      if ((layout = LevelData.getLayout(stageId)) == null) {
         return;
      }

      for(int i = 0; i < layout.length; ++i) {
         Animation animation = new Animation(layout[i], this.background);
         this.tiles.addElement(animation);
      }

   }

   // Pauses or resumes the script; actors keep running, so the player can answer a key prompt.
   public final void setRunning(boolean running) {
      this.tasks.setRunning(running);
   }

   // The world is not drawn while the bag screen is open.
   public final void setActive(boolean active) {
      this.active = active;
   }

   /**
    * Per-frame logic. Scripts advance only when the camera is still and no wait is blocking. Actor
    * logic runs once the camera has settled after a scene change, also while setRunning(false) has
    * paused the script. The camera moves while cameraActive is set, the screen shakes while
    * shakeTimer is not 0.
    */
   public final void tick() {
      // updateWait also counts down frame waits, and it is not called while the camera is moving,
      // so a wait pauses during a scene change.
      if (!this.sceneChanged && !this.updateWait()) {
         this.tasks.runTasks();
      }

      if (!this.sceneChanged && this.running) {
         this.mainActor.update();
         // In boss mode the player acts on the boss. Otherwise every NPC within 40 pixels
         // horizontally becomes the target in turn, so when several are close the last one in npcs
         // wins.
         if (this.mainActor instanceof PlayerEntity) {
            if (this.bossActor != null) {
               this.mainActor.handleAction(this.bossActor);
            }
         } else if (this.mainActor instanceof WalkingPlayer) {
            for(int i = 0; i < this.npcs.size(); ++i) {
               Npc enemy = (Npc)this.npcs.elementAt(i);
               if (Math.abs(this.mainActor.posX - enemy.posX) < 40) {
                  this.focusActor = enemy;
                  this.mainActor.setTarget(enemy);
               }
            }
         }

         if (this.bossActor != null) {
            // The boss is frozen while mainActor is in state 16 or 42.
            switch(this.mainActor.getState()) {
            case 16:
            case 42:
               break;
            default:
               this.bossActor.update();
               if (this.bossMode) {
                  this.bossActor.handleMessage(this.mainActor);
                  this.bossActor.onHit(this.mainActor);
                  this.mainActor.setTarget(this.bossActor);
               }
               break;
            }
         }

         // Each effect updates and then tests hits on the boss, if any, and on mainActor.
         for(int i = 0; i < EffectRegistry.entries.size(); ++i) {
            Effect effect;
            (effect = (Effect)EffectRegistry.entries.elementAt(i)).update();
            if (this.bossActor != null) {
               effect.onPlayerHit(this.bossActor);
            }

            effect.onPlayerHit(this.mainActor);
         }

         if (this.spirit != null && this.mainActor.state != 42) {
            this.spirit.update();
            this.spirit.handleMessage(this.mainActor);
            if (this.bossActor != null) {
               this.spirit.handleAction(this.bossActor);
            }
         }

         // Items marked state -1 are removed, with types 13 and 18 leaving an effect first; items
         // whose isArrived is true are removed without one.
         switch(this.mainActor.state) {
         case 42:
            break;
         default:
            for(int i = 0; i < this.floatingItems.size(); ++i) {
               Item item = (Item)this.floatingItems.elementAt(i);
               if (item.state == -1) {
                  switch(item.getType()) {
                  case 13:
                     EffectSpawner.spawnFlagEffect((byte)51, item.posX, item.posY + 15, false);
                     break;
                  case 18:
                     EffectSpawner.spawnFlagEffect((byte)52, item.posX - 18, item.posY - 40, false);
                     break;
                  default:
                     break;
                  }

                  this.floatingItems.removeElement(item);
               } else if (item.isArrived()) {
                  this.floatingItems.removeElement(item);
               }
            }
            break;
         }

         if (!this.bossMode) {
            for(int i = 0; i < this.cooldowns.length; ++i) {
               if (this.cooldowns[i] > 0) {
                  --this.cooldowns[i];
               }
            }
         }
      }

      if (this.cameraActive) {
         // The clip origin before moving is kept so that a tick with no change can end the scene
         // change; a snap uses Integer.MAX_VALUE as the step, so it arrives in one tick.
         short oldX = Renderer.getClipX();
         short oldY = Renderer.getClipY();
         if (this.sceneTarget != null) {
            this.moveCameraToActor(this.sceneTarget, this.snapCamera);
         } else {
            this.moveCamera(this.camTargetX - this.halfW, this.camTargetY - this.halfH, 0, 0, this.snapCamera ? Integer.MAX_VALUE : this.scrollRange);
         }

         // 镜头停止移动后继续执行脚本
         if (this.sceneChanged) {
            if (oldX == Renderer.getClipX() && oldY == Renderer.getClipY()) {
               this.sceneChanged = false;
            }

            if (!this.sceneChanged) {
               this.tasks.setRunning(true);
            }
         }
      }

      // 屏幕震动
      if (this.shakeTimer != 0) {
         int clipX = Renderer.getClipX();
         int clipY = Renderer.getClipY();
         int dir;
         // A random direction equal to the last one moves on to the next, 3 wrapping to 0, so no
         // direction repeats twice in a row.
         if ((dir = MathUtil.randomInt(4)) == this.shakeDir) {
            ++dir;
            dir %= 4;
         }

         this.shakeDir = dir;
         // Vertical jolts are 4 pixels and horizontal ones 2; on the next tick moveCamera pulls
         // the view back toward its target by up to scrollRange.
         switch(dir) {
         case 0:
            clipY += 4;
            break;
         case 1:
            clipY -= 4;
            break;
         case 2:
            clipX += 2;
            break;
         case 3:
            clipX -= 2;
            break;
         default:
            break;
         }

         if (this.shakeTimer > 0) {
            --this.shakeTimer;
         }

         Renderer.setClipOrigin(clipX, clipY);
      }

   }

   /**
    * Returns true while a wait blocks the script. Mode 1 pauses the task queue again on each call
    * until handleKey gets the key.
    */
   private boolean updateWait() {
      switch(this.waitMode) {
      case 0:
         if (this.waitAmount == 0) {
            this.waitMode = -1;
            return false;
         } else {
            if (this.waitAmount > 0) {
               --this.waitAmount;
            }

            return true;
         }
      case 1:
         setRunning(false);
         return true;
      default:
         return false;
      }
   }

   /**
    * getAttribute(20) == 1 is taken as facing. The view leads cameraOffset pixels ahead on that side:
    * 50 in boss mode, 0 otherwise.
    */
   private void moveCameraToActor(Interactive actor, boolean snap) {
      int offset = actor.getAttribute(20) == 1 ? this.cameraOffset : -this.cameraOffset;
      this.moveCamera(actor.getAttribute(0) - this.halfW + offset, actor.getAttribute(1) - this.halfH, 0, 0, snap ? Integer.MAX_VALUE : this.scrollRange);
   }

   /**
    * Each axis moves at most maxStep toward the target: clip x 100, target 130 and step 12 give
    * 112. y is capped at 320 minus the clip height, with no lower limit.
    */
   private void moveCamera(int targetX, int targetY, int padX, int padY, int maxStep) {
      short clipX = Renderer.getClipX();
      short clipY = Renderer.getClipY();
      int stepX = Math.min(maxStep, Math.abs(targetX - clipX));
      int stepY = Math.min(maxStep, Math.abs(targetY - clipY));
      int nextX;
      if (clipX < targetX) {
         nextX = clipX + stepX;
      } else {
         nextX = clipX - stepX;
      }

      int nextY;
      if (clipY < targetY) {
         nextY = clipY + stepY;
      } else {
         nextY = clipY - stepY;
      }

      int newX;
      int newY;
      if (this.bossMode) {
         // 首领战时镜头只在进入位置附近移动
         int lower = Math.max(nextX, this.cameraX > 50 ? this.cameraX - 50 : 0);
         newX = Math.min(lower, this.cameraX + 50 > LevelData.stageWidths[this.stage] - Renderer.getClipWidth() ? LevelData.stageWidths[this.stage] - Renderer.getClipWidth() : this.cameraX + 50);
         newY = Math.min(320 - Renderer.getClipHeight(), nextY);
      } else {
         // cameraX takes the value before the right-edge cap, so it can lie beyond the x actually
         // used.
         int clamped = Math.max(nextX, 0);
         this.cameraX = clamped;
         newX = Math.min(clamped, LevelData.stageWidths[this.stage] - Renderer.getClipWidth());
         newY = Math.min(320 - Renderer.getClipHeight(), nextY);
      }

      Renderer.setClipOrigin(newX, newY);
   }

   // 分步加载关卡，返回 true 表示加载完成
   public final boolean loadStep(int stageId) {
      // One step per call, 0 to 14, and true only at step 14; steps 7, 8 and 11 to 13 do nothing.
      // After that stepCount is 15 and later calls return false until it is reset.
      switch(stepCount++) {
      case 0:
         // Per-stage state is reset here, but mainActor and spirit are kept; the bag is emptied
         // only when stage 1 starts.
         this.active = true;
         this.cameraActive = true;
         this.tiles = new Vector();
         this.floatingItems = new Vector();
         this.messages = new Vector();
         this.catchZones = new Vector();
         this.cooldowns = new short[5];
         this.npcs = new Vector();
         this.actors.clear();
         this.bossMode = false;
         this.cameraOffset = 0;
         this.bossActor = null;
         this.focusActor = null;
         this.target = null;
         this.itemList = new Vector();
         KeyInput.leftCursor = 10;
         KeyInput.rightCursor = 10;
         KeyInput.comboActive = false;
         if (stageId == 1) {
            GameCanvas.primaryMenu.members = new Vector();
         }

         Sprite.clearCache();
         ImageLoader.reset();
         System.gc();
         break;
      case 1:
         // The background must exist before step 3 and step 4, which pass it to the player and to
         // the tiles.
         this.background = new TiledBackground(LevelData.backgroundLayers[stageId]);
         break;
      case 2:
         switch(stageId) {
         case 3:
         case 16:
            // Only stages 3, 16, 5 and 6 get catch zones.
            this.addBubble(287, 99);
            this.addBubble(333, 117);
            this.addBubble(994, 97);
            this.addBubble(1023, 115);
            this.addBubble(1051, 104);
            break;
         case 5:
         case 6:
            this.addBubble(2090, 114);
            this.addBubble(2139, 102);
            this.addBubble(1514, 111);
            this.addBubble(350, 108);
            this.addBubble(758, 111);
            this.addBubble(712, 115);
            break;
         default:
            break;
         }
         break;
      case 3:
         // mainActor is kept across stages, so it is built here only the first time. On a game
         // continued from the menu, it takes level, gold and experience from the saved record. The
         // saved level is used only when it is above 1.
         if (this.mainActor == null) {
            this.mainActor = new WalkingPlayer(this.background, 120, 220);
            if (this.canvas.menuIndex == 1 && savedData != null) {
               if (savedData[1] > 1) {
                  this.mainActor.level = savedData[1];
               }

               this.mainActor.gold = savedData[2];
               this.mainActor.score = savedData[3];
            }
         }

         // This tests this.stage, not the stageId argument. The spirit companion therefore depends
         // on the stage field set by loadGame or the caller.
         if (this.stage > 2) {
            this.spirit = new WizardActor();
         }

         // The camera follows the player, and both are registered under the names scripts use.
         this.sceneTarget = this.mainActor;
         this.actors.put("主角", this.mainActor);
         if (this.spirit != null) {
            this.actors.put("精灵", this.spirit);
         }
         break;
      case 4:
         this.loadTiles(stageId);
         break;
      case 5:
         switch(stageId) {
         case 0:
            // Each array is x, y and direction. In stage 8 the 小男孩 and 村长 NPCs take flags[1] and
            // flags[2] as damage, and in stage 9 村长 takes flags[2].
            this.spawnAt(0, new int[]{120, 235, 0});
            this.spawnAt(1, new int[]{370, 235, 0});
            break;
         case 1:
            this.spawnAt(2, new int[]{100, 235, 0});
            break;
         case 2:
            this.spawnAt(0, new int[]{286, 235, 1});
            this.spawnAt(1, new int[]{354, 235, 1});
            this.spawnAt(2, new int[]{42, 235, 1});
            this.spawnAt(4, new int[]{212, 235, 1});
            break;
         case 8:
            this.spawnAt(6, new int[]{1377, 240, 0});
            this.spawnAt(8, new int[]{1183, 240, 1});
            this.spawnAt(11, new int[]{1057, 240, 0});
            this.spawnAt(10, new int[]{903, 240, 0});
            this.spawnAt(7, new int[]{677, 240, 1}).damage = this.flags[1];
            this.spawnAt(3, new int[]{449, 240, 1}).damage = this.flags[2];
            this.spawnAt(5, new int[]{277, 240, 0});
            break;
         case 9:
            this.spawnAt(11, new int[]{702, 240, 0});
            this.spawnAt(5, new int[]{138, 240, 1});
            this.spawnAt(10, new int[]{966, 240, 0});
            this.spawnAt(3, new int[]{514, 240, 0}).damage = this.flags[2];
            this.spawnAt(7, new int[]{330, 240, 1});
            break;
         case 13:
            this.spawnAt(0, new int[]{240, 235, 1});
            this.spawnAt(1, new int[]{300, 235, 0});
            this.spawnAt(2, new int[]{170, 235, 1});
            break;
         default:
            break;
         }
         break;
      case 6:
         // The same zero-filled array goes to every shop item, and the order added is the order
         // drawShopItems lays them out in.
         int[] args = new int[6];
         switch(stageId) {
         case 8:
            this.addShopItem(16, args);
            this.addShopItem(15, args);
            this.addShopItem(13, args);
            this.addShopItem(14, args);
            this.addShopItem(17, args);
            this.addShopItem(3, args);
            this.addShopItem(9, args);
            this.addShopItem(8, args);
            break;
         case 9:
            this.addShopItem(20, args);
            this.addShopItem(15, args);
            this.addShopItem(1, args);
            this.addShopItem(14, args);
            this.addShopItem(11, args);
            this.addShopItem(4, args);
            this.addShopItem(6, args);
            this.addShopItem(10, args);
            break;
         default:
            break;
         }
         break;
      case 9:
         // A new queue is made for each stage and filled by StoryEvent for this stage.
         this.tasks = new TaskQueue(this);
         StoryEvent.playScene(this.tasks, stageId);
         break;
      case 10:
         // The camera jumps straight to the player before the first frame.
         this.moveCameraToActor(this.mainActor, true);
         break;
      case 14:
         // Music starts at the last step, and the true result ends loading.
         playSceneFor(stageId);
         return true;
      default:
         break;
      }

      return false;
   }

   /**
    * Builds the NPC for the given kind, registers it under its name and adds it to npcs. An
    * unknown kind adds null to npcs, which would fail later when npcs are painted or
    * updated. A second NPC of the same kind replaces the first in actors but stays in npcs.
    */
   private Npc spawnAt(int kind, int[] args) {
      Npc enemy = null;
      switch(kind) {
      // args holds x, y and direction in that order, as each caller passes it.
      case 0:
         enemy = new YakeActor(args[0], args[1], args[2]);
         this.actors.put("亚克", enemy);
         break;
      case 1:
         enemy = new MojikeActor(args[0], args[1], args[2]);
         this.actors.put("莫吉克", enemy);
         break;
      case 2:
         enemy = new WeibingActor(args[0], args[1], args[2]);
         this.actors.put("卫兵", enemy);
         break;
      case 3:
         enemy = new VillageChiefActor(args[0], args[1], args[2]);
         this.actors.put("村长", enemy);
         break;
      case 4:
         enemy = new NvpuActor(args[0], args[1], args[2]);
         this.actors.put("女仆", enemy);
         break;
      case 5:
         enemy = new CmnanActor(args[0], args[1], args[2]);
         this.actors.put("村民男", enemy);
         break;
      case 6:
         enemy = new CmnvUnit(args[0], args[1], args[2]);
         this.actors.put("村民女", enemy);
         break;
      case 7:
         enemy = new XhnanActor(args[0], args[1], args[2]);
         this.actors.put("小男孩", enemy);
         break;
      case 8:
         enemy = new XhnvActor(args[0], args[1], args[2]);
         this.actors.put("小女孩", enemy);
         break;
      case 9:
         enemy = new WizardNpcActor(args[0], args[1], args[2]);
         this.actors.put("艾薇娜", enemy);
         break;
      case 10:
         enemy = new XhnvActor(args[0], args[1], args[2]);
         this.actors.put("道具", enemy);
         break;
      case 11:
         enemy = new CmnvUnit(args[0], args[1], args[2]);
         this.actors.put("旅店", enemy);
         break;
      default:
         break;
      }

      // Both XhnvActor and CmnvUnit are used for two kinds each, under different names.
      this.npcs.addElement(enemy);
      return enemy;
   }

   /**
    * A negative count shakes until replaced, since tick lowers only positive counts.
    */
   public final void startShake(int frames) {
      this.shakeTimer = frames;
   }

   /**
    * Item types 0 to 21 are shared by addItem, spawnItem and addShopItem and by the numbers in
    * dropLoot and throwSelectedItem; this one puts the item into the world. An unknown type adds
    * null.
    */
   public final Item addItem(int type, int[] args) {
      Item item = null;
      switch(type) {
      case 0:
         item = new PeachItem(args);
         break;
      case 1:
         item = new Mushroom(args);
         break;
      case 2:
         item = new LightningStone(args);
         break;
      case 3:
         item = new IceItem(args);
         break;
      case 4:
         item = new ThunderSpell(args);
         break;
      case 5:
         item = new MagicStone(args);
         break;
      case 6:
         item = new IceShield(args);
         break;
      case 7:
         item = new FireShieldItem(args);
         break;
      case 8:
         item = new Necklace(args);
         break;
      case 9:
         item = new EvilGlove(args);
         break;
      case 10:
         item = new Shield(args);
         break;
      case 11:
         item = new FireStone(args);
         break;
      case 12:
         item = new Coin(args);
         break;
      case 13:
         item = new SeedItem(args);
         break;
      case 14:
         item = new IronPot(args);
         break;
      case 15:
         item = new CookingItem(args);
         break;
      case 16:
         item = new Corn(args);
         break;
      case 17:
         item = new Dagger(args);
         break;
      case 18:
         item = new Bomb(args);
         break;
      case 19:
         item = new Fish(args);
         break;
      case 20:
         item = new Meat(args);
         break;
      case 21:
         item = new Spawner(args);
         break;
      default:
         break;
      }

      this.floatingItems.addElement(item);
      return item;
   }

   /**
    * Same type table as addItem, but the item goes into the bag through primaryMenu.addItem; it is
    * static so loadGame and script events can both use it.
    */
   public static Item spawnItem(int type, int[] args) {
      Item item = null;
      switch(type) {
      case 0:
         item = new PeachItem(args);
         break;
      case 1:
         item = new Mushroom(args);
         break;
      case 2:
         item = new LightningStone(args);
         break;
      case 3:
         item = new IceItem(args);
         break;
      case 4:
         item = new ThunderSpell(args);
         break;
      case 5:
         item = new MagicStone(args);
         break;
      case 6:
         item = new IceShield(args);
         break;
      case 7:
         item = new FireShieldItem(args);
         break;
      case 8:
         item = new Necklace(args);
         break;
      case 9:
         item = new EvilGlove(args);
         break;
      case 10:
         item = new Shield(args);
         break;
      case 11:
         item = new FireStone(args);
         break;
      case 12:
         item = new Coin(args);
         break;
      case 13:
         item = new SeedItem(args);
         break;
      case 14:
         item = new IronPot(args);
         break;
      case 15:
         item = new CookingItem(args);
         break;
      case 16:
         item = new Corn(args);
         break;
      case 17:
         item = new Dagger(args);
         break;
      case 18:
         item = new Bomb(args);
         break;
      case 19:
         item = new Fish(args);
         break;
      case 20:
         item = new Meat(args);
         break;
      case 21:
         item = new Spawner(args);
         break;
      default:
         break;
      }

      GameCanvas.primaryMenu.addItem(item);
      return item;
   }

   /**
    * Same type table again, filling itemList for drawShopItems.
    */
   private Item addShopItem(int type, int[] args) {
      Item item = null;
      switch(type) {
      case 0:
         item = new PeachItem(args);
         break;
      case 1:
         item = new Mushroom(args);
         break;
      case 2:
         item = new LightningStone(args);
         break;
      case 3:
         item = new IceItem(args);
         break;
      case 4:
         item = new ThunderSpell(args);
         break;
      case 5:
         item = new MagicStone(args);
         break;
      case 6:
         item = new IceShield(args);
         break;
      case 7:
         item = new FireShieldItem(args);
         break;
      case 8:
         item = new Necklace(args);
         break;
      case 9:
         item = new EvilGlove(args);
         break;
      case 10:
         item = new Shield(args);
         break;
      case 11:
         item = new FireStone(args);
         break;
      case 12:
         item = new Coin(args);
         break;
      case 13:
         item = new SeedItem(args);
         break;
      case 14:
         item = new IronPot(args);
         break;
      case 15:
         item = new CookingItem(args);
         break;
      case 16:
         item = new Corn(args);
         break;
      case 17:
         item = new Dagger(args);
         break;
      case 18:
         item = new Bomb(args);
         break;
      case 19:
         item = new Fish(args);
         break;
      case 20:
         item = new Meat(args);
         break;
      case 21:
         item = new Spawner(args);
         break;
      default:
         break;
      }

      this.itemList.addElement(item);
      return item;
   }

   public final void drawShopItems(Graphics g, int x, int y) {
      // Four items per row, 24 pixels apart, rows 30 pixels apart, starting 80,140 from the clip
      // origin. Item 5 lands at row 1, column 1, that is baseX + 24 and baseY + 30.
      int baseX = Renderer.getClipX() + 80;
      int baseY = Renderer.getClipY() + 140;
      int[] values = new int[5];
      int count = this.itemList.size();
      int offsetX = 0;
      int offsetY = 0;

      // 每行四个道具
      for(int i = 0; i < count; ++i) {
         if (i % 4 == 0 && i != 0) {
            offsetY += 30;
            offsetX = 0;
         }

         Item item = (Item)this.itemList.elementAt(i);
         values[0] = baseX + offsetX;
         values[1] = baseY + offsetY;
         // The item keeps its own state; values[3] is always 100, and values[4] stays 0.
         values[2] = item.state;
         values[3] = 100;
         item.applyValues(values);
         item.facing = 1;
         item.draw();
         offsetX += 24;
      }

   }

   public final void addFloatingItem(Item item) {
      this.floatingItems.addElement(item);
   }

   public final void updateItems() {
      for(int i = 0; i < this.floatingItems.size(); ++i) {
         Item item;
         // Only items in state 0 that touch the player are picked up.
         if (Item.isTouchingPlayer(item = (Item)this.floatingItems.elementAt(i), this.mainActor) && item.state == 0) {
            switch(item.getType()) {
            // Coins add their counter to gold and are not put into the bag.
            case 12:
               this.mainActor.gold += item.counter;
               this.addMessage("获得：" + item.getName(), 10, 230, 0xFFFF00);
               this.floatingItems.removeElementAt(i);
               break;
            case 21:
               item.update();
               break;
            default:
               // The bag holds up to 8 items; when full, the full-bag label is added on every call
               // while the player stays on the item.
               if (GameCanvas.primaryMenu.members.size() < 8) {
                  this.addMessage("获得：" + item.getName(), 10, 230, 0xFFFF00);
                  item.setState(0);
                  item.frame = 0;
                  GameCanvas.primaryMenu.addItem(item);
                  this.floatingItems.removeElementAt(i);
                  break;
               }
               this.addMessage("主包裹已满", 10, 230, 0xFFFF00);
               break;
            }
         }
      }

   }

   public final void updateMenu() {
      // State -1 removes the item from the bag, and state 6 moves it into the world; other states
      // leave it where it is.
      switch(this.pendingItem.state) {
      case -1:
         GameCanvas.primaryMenu.members.removeElement(this.pendingItem);
         break;
      case 6:
         this.floatingItems.addElement(this.pendingItem);
         GameCanvas.primaryMenu.members.removeElement(this.pendingItem);
         return;
      default:
         break;
      }

   }

   /**
    * The item in the ring's selected slot (ringSlot 0), if its type is one of 13, 14, 17, 18 or 20,
    * is thrown out in the facing direction with state 3.
    */
   public final void throwSelectedItem() {
      for(int i = 0; i < GameCanvas.primaryMenu.members.size(); ++i) {
         Item item;
         if ((item = (Item)GameCanvas.primaryMenu.members.elementAt(i)).ringSlot == 0) {
            switch(item.getType()) {
            case 13:
            case 14:
            case 17:
            case 18:
            case 20:
               item.setState(3);
               item.facing = this.mainActor.getDirection();
               this.floatingItems.addElement(item);
               GameCanvas.primaryMenu.members.removeElement(item);
               break;
            default:
               break;
            }
         }
      }

   }

   /**
    * Unlike throwSelectedItem, any type is dropped, with state 6 and the player's facing.
    */
   public final void dropSelectedItem() {
      for(int i = 0; i < GameCanvas.primaryMenu.members.size(); ++i) {
         Item item;
         if ((item = (Item)GameCanvas.primaryMenu.members.elementAt(i)).ringSlot == 0) {
            item.setState(6);
            item.facing = this.mainActor.getDirection();
            this.floatingItems.addElement(item);
            GameCanvas.primaryMenu.members.removeElement(item);
         }
      }

   }

   // 按首领等级决定掉落道具的种类
   public final void dropLoot(int x, int y, int direction, int chance) {
      int[] drops;
      // bossLevel 1 to 10 gives 8 types, 11 to 20 gives 13, 21 to 30 gives 15, and any other
      // value, 0 included, gives all 20.
      if (this.bossLevel > 0 && this.bossLevel < 11) {
         drops = new int[]{15, 14, 18, 16, 17, 13, 1, 0};
      } else if (this.bossLevel >= 11 && this.bossLevel < 21) {
         drops = new int[]{10, 7, 6, 8, 15, 14, 18, 16, 17, 19, 13, 1, 0};
      } else if (this.bossLevel >= 21 && this.bossLevel < 31) {
         drops = new int[]{10, 7, 6, 9, 8, 15, 14, 20, 18, 16, 17, 19, 13, 1, 0};
      } else {
         drops = new int[]{10, 5, 7, 3, 6, 2, 4, 11, 9, 8, 15, 14, 20, 18, 16, 17, 19, 13, 1, 0};
      }

      // chance is compared with MathUtil.randomInt(100), so a larger chance makes a drop more
      // likely.
      if (MathUtil.randomInt(100) < chance) {
         Hud hud = GameCanvas.gameState;
         int type = drops[MathUtil.randomInt(drops.length)];
         int[] args = new int[6];
         // The item starts 40 pixels above the given y; args[2] is 6, args[3] is 12, args[4] is 0
         // and args[5] is the direction.
         args[0] = x;
         args[1] = y - 40;
         args[2] = 6;
         args[3] = 12;
         args[5] = direction;
         hud.addItem(type, args);
      }

   }

   public final void drawCursor(int x, int y, int count) {
      // Six calls make one cycle: three with the image 35 pixels up and the number 4 pixels down,
      // then three at 40 up and 1 down.
      int[] frames = new int[]{0, 0, 0, 1, 1, 1};
      int offset = frames[this.cursorFrame] == 0 ? -4 : -1;
      Renderer.drawImage(185, x, y - (frames[this.cursorFrame] == 0 ? 35 : 40), 50, 0);
      Renderer.drawImage((short)3, x, y, frames[this.cursorFrame] * 26, 0, 26, 19, (byte)20, (byte)0, 50, 0);
      GameCanvas.drawNumber(187, count, x + 8, y - offset, 10, 7, 51);
      ++this.cursorFrame;
      this.cursorFrame %= frames.length;
   }

   public final void handleKey(int key) {
      switch(key) {
      // -5 and KEY_NUM5 both advance the open dialog.
      case -5:
      case Canvas.KEY_NUM5:
         if (this.target != null) {
            this.target.updateMessage();
         }
         break;
      default:
         break;
      }

      for(int i = 0; i < this.npcs.size(); ++i) {
         this.npcs.elementAt(i);
      }

      // The raw key code must equal waitAmount exactly for a key wait to resume the script.
      if (this.waitMode == 1 && this.waitAmount == key) {
         setRunning(true);
         this.waitMode = -1;
      }
   }

   /**
    * gz1 holds three ints per item: type, counter and uses. gz0 holds stage, level, gold,
    * experience, item count and the three story flags, in that order. loadGame reads gz0 by these
    * indexes, so the order is fixed.
    */
   public final void saveGame() {
      this.savedCount = GameCanvas.primaryMenu.members.size();
      this.savedItems = new int[this.savedCount][3];
      // Items are flattened three ints each, so item 1's counter is at data[4].
      int[] data = new int[this.savedCount * 3];

      for(int i = 0; i < this.savedCount; ++i) {
         Item item = (Item)GameCanvas.primaryMenu.members.elementAt(i);
         this.savedItems[i][0] = item.getType();
         this.savedItems[i][1] = item.counter;
         this.savedItems[i][2] = item.uses;
      }

      for(int i = 0; i < this.savedCount; ++i) {
         for(int j = 0; j < 3; ++j) {
            data[j + i * 3] = this.savedItems[i][j];
         }
      }

      // gz1 is written before gz0, and gz0's item count says how much of gz1 loadGame reads.
      SaveSlot.saveData(data, "gz1");
      SaveSlot.saveData(new int[]{this.stage, this.mainActor.level, this.mainActor.gold, this.mainActor.score, this.savedCount, this.flags[0], this.flags[1], this.flags[2]}, "gz0");
   }

   public final boolean loadGame() {
      // Without a gz0 record nothing changes and false is returned.
      if (SaveSlot.loadData("gz0") == null) {
         return false;
      } else {
         savedData = SaveSlot.loadData("gz0");
         this.stage = savedData[0];

         for(int i = 0; i < this.flags.length; ++i) {
            // The three flags come from indexes 5, 6 and 7.
            this.flags[i] = savedData[i + 5];
         }

         this.savedCount = savedData[4];
         this.savedItems = new int[this.savedCount][3];
         int[] data = SaveSlot.loadData("gz1");

         for(int i = 0; i < this.savedCount; ++i) {
            for(int j = 0; j < 3; ++j) {
               this.savedItems[i][j] = data[i * 3 + j];
            }
         }

         // Items are restored only for stages above 1; stages 0 and 1 return true with an empty
         // restore.
         if (this.stage > 1) {
            for(int i = 0; i < this.savedItems.length; ++i) {
               spawnItem(this.savedItems[i][0], new int[6]);
            }

            // Counters and uses are set by bag index from 0, so the bag needs to be empty
            // beforehand for each saved row to land on the item spawned from it.
            for(int i = 0; i < GameCanvas.primaryMenu.members.size(); ++i) {
               Item item;
               (item = (Item)GameCanvas.primaryMenu.members.elementAt(i)).counter = this.savedItems[i][1];
               item.uses = this.savedItems[i][2];
            }

            return true;
         } else {
            return true;
         }
      }
   }
}
