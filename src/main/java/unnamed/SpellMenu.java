/*
 * An actor that shows the items of GameCanvas.primaryMenu on a ring of 34 slots around itself.
 * Keys or script attributes start a rotation. drawItems then steps every visible item one slot per
 * frame until each reaches an evenly spaced resting slot. The item at slot 0 is the selection: it
 * gets a scrolling tooltip and supplies selectedSellPrice. The class also applies healing items,
 * computes level stats and draws the combo panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;
import main.KeyInput;
import main.LevelData;
import main.TiledBar;

public abstract class SpellMenu extends Actor {
   Sprite sprite;
   Sprite skillSprite;
   Sprite shadowSprite;
   Actor target;
   /**
    * Running total advanced by timerStep on each nextTimer call.
    */
   int timer;
   int timerStep;
   boolean paused;
   public boolean menuOpen;
   public boolean menuLocked;
   int frameIndex;
   public int gold;
   public int defense;
   // Set once the player has died and its death animation has run; the canvas then shows game over.
   public boolean removed;
   public int brakeStep;
   // The cap for getStopDistance(), the walking form's braking; 8 is its walking speed, so the
   // brake settles at a standstill.
   int maxBrakeStep = 8;
   // Slots of the item ring around the actor: x offset, y offset and a per-slot draw value.
   private int[][] orbitPath = new int[][]{{14, -38, 14}, {9, -40, 1}, {4, -42, 1}, {-1, -43, 2}, {-7, -44, 3}, {-13, -44, 4}, {-19, -44, 5}, {-24, -44, 6}, {-31, -44, 7}, {-37, -43, 9}, {-41, -42, 10}, {-43, -38, 11}, {-44, -33, 12}, {-41, -27, 13}, {-35, -24, 14}, {-29, -21, 16}, {-21, -18, 15}, {-15, -16, 14}, {-9, -14, 14}, {-1, -12, 14}, {6, -10, 14}, {13, -9, 14}, {20, -7, 14}, {26, -6, 8}, {32, -6, 7}, {38, -7, 6}, {40, -9, 5}, {41, -13, 4}, {40, -17, 3}, {37, -20, 2}, {32, -24, 1}, {29, -27, 1}, {25, -30, 1}, {20, -33, 1}};
   int selectedSellPrice;
   /**
    * Chooses whether drawItems steps items toward higher slot numbers or lower ones.
    */
   private boolean rotateForward;
   private TiledBar tooltipBox;
   /**
    * Pixel shift of the description text; it grows while the text is too wide and restarts at zero
    * on each rotation.
    */
   private int tooltipScroll;
   /**
    * Index into drawPanel's six-entry frame table.
    */
   private int comboFrame;

   public final void setTarget(Actor target) {
      this.target = target;
   }

   public abstract void handleAction(Creature creature);

   /**
    * Returns the total after adding timerStep; a zero step returns the same value each call.
    */
   public int nextTimer() {
      this.timer += this.timerStep;
      return this.timer;
   }

   public final int getStopDistance() {
      // Adds 2 per call while progress is at most the cap, so it can end up to 2 above
      // maxBrakeStep; after that it returns the cap.
      if(this.brakeStep > this.maxBrakeStep) {
         return this.maxBrakeStep;
      } else {
         this.brakeStep += 2;
         return this.brakeStep;
      }
   }

   /**
    * Visible items move one slot per call, and an item landing on a resting slot is hidden, which
    * stops its movement. Hidden items are still drawn at their slot. Only visible means moving
    * here.
    */
   public final void drawItems(Graphics g) {
      int[] values = new int[4];
      GameCanvas.primaryMenu.refresh();

      for(int index = 0; index < GameCanvas.primaryMenu.size(); ++index) {
         Item item = (Item)GameCanvas.primaryMenu.getItems().elementAt(index);
         if(item.visible) {
            // Wraps around the ring: forward from slot 33 goes to 0, and backward from 0 goes to
            // 33.
            if(this.rotateForward) {
               ++item.ringSlot;
               if(item.ringSlot > this.orbitPath.length - 1) {
                  item.ringSlot = 0;
               }
            } else {
               --item.ringSlot;
               if(item.ringSlot < 0) {
                  item.ringSlot = this.orbitPath.length - 1;
               }
            }

            // Stop once the item reaches one of the evenly spaced resting slots.
            for(int slot = 0; slot < GameCanvas.primaryMenu.size(); ++slot) {
               // Resting slots are slot*34/size; with 4 items they are 0, 8, 17 and 25.
               if(item.ringSlot == slot * this.orbitPath.length / GameCanvas.primaryMenu.size()) {
                  item.visible = false;
               }
            }
         }

         // Facing 0 mirrors the slot's x offset. Slot 0 (offset 14, -38) lands at posX-29 when
         // facing 0 and posX+4 when facing 1, and at posY-48 either way.
         switch(this.direction) {
         case 0:
            values[0] = this.posX - this.orbitPath[item.ringSlot][0] - 15;
            values[1] = this.posY + this.orbitPath[item.ringSlot][1] - 10;
            break;
         case 1:
            values[0] = this.posX + this.orbitPath[item.ringSlot][0] - 10;
            values[1] = this.posY + this.orbitPath[item.ringSlot][1] - 10;
         }

         values[2] = item.state;
         // The slot's third column reaches the item as its fourth value.
         values[3] = this.orbitPath[item.ringSlot][2];
         item.applyValues(values);
         item.facing = this.direction;
         item.draw();
         // Slot 0 is the front of the ring; its item gets the tooltip and sets selectedSellPrice.
         if(item.ringSlot == 0) {
            this.drawTooltip(item, 0, 0);
            this.selectedSellPrice = item.sellPrice;
         }
      }

   }

   /**
    * Draws the name with a full-width colon, then the description clipped to the 185 pixels minus
    * the name width beside it. The box is built once at clip offset 20, 80 and reused until
    * clearTooltip.
    */
   public final void drawTooltip(Item item, int offsetX, int offsetY) {
      short clipX = Renderer.getClipX();
      short clipY = Renderer.getClipY();
      String name = item.getName();
      String description = item.getDescription();
      int nameWidth = Renderer.getFont().stringWidth((new StringBuffer(String.valueOf(name))).append("：").toString());
      int descriptionWidth = Renderer.getFont().stringWidth(description);
      if(this.tooltipBox == null) {
         this.tooltipBox = new TiledBar(clipX + 20, clipY + 80, 200, 30, LevelData.panelFrameTiles);
      }

      Renderer.addSprite(this.tooltipBox, 0, 1);
      Renderer.drawText((new StringBuffer(String.valueOf(name))).append("：").toString(), clipX + 30, clipY + 90, 16777215, (byte)20, 0, 1);
      Renderer.drawClip(clipX + 30 + nameWidth, clipY + 80, 185 - nameWidth, 60, (byte)20, 0, 1);
      Renderer.drawText(description, clipX + 30 + nameWidth - this.tooltipScroll, clipY + 90, 16777215, (byte)20, 0, 1);
      // Scroll a description that does not fit beside the name.
      if(descriptionWidth > 185 - nameWidth) {
         this.tooltipScroll += 3;
         if(this.tooltipScroll > descriptionWidth) {
            this.tooltipScroll = -descriptionWidth;
         }
      }

   }

   /**
    * Dropping the box makes the next drawTooltip rebuild it at the clip origin current at that
    * time.
    */
   public final void clearTooltip() {
      this.tooltipBox = null;
      this.tooltipScroll = 0;
   }

   /**
    * Places items straight on the resting slots; with 3 items they get 0, 11 and 22.
    */
   public final void layout() {
      this.clearTooltip();
      GameCanvas.primaryMenu.refresh();

      for(int index = 0; index < GameCanvas.primaryMenu.size(); ++index) {
         ((Item)GameCanvas.primaryMenu.getItems().elementAt(index)).ringSlot = index * this.orbitPath.length / GameCanvas.primaryMenu.size();
      }

   }

   /**
    * Draws only the selected item at slot 0, with smaller offsets than drawItems and no ring
    * movement; facing 0 puts it at posX-24, posY-38.
    */
   public final void drawIcons(Graphics g) {
      int[] values = new int[4];
      GameCanvas.primaryMenu.refresh();

      for(int index = 0; index < GameCanvas.primaryMenu.size(); ++index) {
         Item item;
         if((item = (Item)GameCanvas.primaryMenu.getItems().elementAt(index)).ringSlot == 0) {
            switch(this.direction) {
            case 0:
               values[0] = this.posX - this.orbitPath[item.ringSlot][0] - 10;
               values[1] = this.posY + this.orbitPath[item.ringSlot][1];
               break;
            case 1:
               values[0] = this.posX + this.orbitPath[item.ringSlot][0] - 5;
               values[1] = this.posY + this.orbitPath[item.ringSlot][1];
            }

            values[2] = item.state;
            values[3] = this.orbitPath[item.ringSlot][2];
            item.applyValues(values);
            item.facing = this.direction;
            item.draw();
         }
      }

   }

   /**
    * Keys 2 and 3 make every item visible again so drawItems rotates the ring forward or back; key
    * 1 drops the selected item and returns this actor to state 1.
    */
   public final void handleKeys() {
      if(KeyInput.matchPressed((byte)2)) {
         resetAll();
         this.rotateForward = true;
         this.tooltipScroll = 0;
      }

      if(KeyInput.matchPressed((byte)3)) {
         resetAll();
         this.rotateForward = false;
         this.tooltipScroll = 0;
      }

      if(KeyInput.matchPressed((byte)1)) {
         GameCanvas.gameState.dropSelectedItem();
         this.setState(1, false);
      }

   }

   /**
    * Visibility is what drawItems checks before stepping an item, so this restarts the rotation.
    */
   private static void resetAll() {
      for(int index = 0; index < GameCanvas.primaryMenu.size(); ++index) {
         Item item = (Item)GameCanvas.primaryMenu.getItems().elementAt(index);
         item.visible = true;
      }

   }

   /**
    * Keys 111, 222 and 333 are handled here and return false; any other key is passed to the
    * superclass and its result returned.
    */
   public boolean setAttribute(int key, int value) {
      boolean result = false;
      switch(key) {
      // Value 2 sets boss mode without the player swap done for 0 and 1.
      case 111:
         if(value == 0) {
            GameCanvas.gameState.bossMode = false;
            GameCanvas.gameState.rebuildMainActor();
         } else if(value == 1) {
            GameCanvas.gameState.bossMode = true;
            GameCanvas.gameState.rebuildMainActor();
         } else if(value == 2) {
            GameCanvas.gameState.bossMode = true;
         }
         break;
      // Value 0 creates a WizardActor as the spirit and stores it in actors under a fixed name;
      // value 1 only sets the spirit field to null.
      case 222:
         if(value == 0) {
            GameCanvas.gameState.spirit = new WizardActor();
            GameCanvas.gameState.actors.put("精灵", GameCanvas.gameState.spirit);
         } else if(value == 1) {
            GameCanvas.gameState.spirit = null;
         }
         break;
      // Same effect as the rotate keys: 0 turns the ring backward, 1 forward.
      case 333:
         if(value == 0) {
            resetAll();
            this.rotateForward = false;
            this.tooltipScroll = 0;
         } else if(value == 1) {
            resetAll();
            this.rotateForward = true;
            this.tooltipScroll = 0;
         }
         break;
      default:
         result = super.setAttribute(key, value);
      }

      return result;
   }

   /**
    * Reports the scriptedWalk flag as it stands.
    */
   public boolean followScriptedWalk() {
      return this.scriptedWalk;
   }

   public final void computeStats() {
      // Level 3 gives scoreGoal 45, attack 5 and max health 100.
      this.scoreGoal = this.level * this.level * 5;
      // Integer division raises attack every second level: levels 1 and 2 give 4, levels 3 and 4
      // give 5.
      this.attackPower = 4 + (this.level - 1) / 2;
      this.maxHealth = 80 + (this.level - 1) * 10;
   }

   /**
    * Draws the combo panel only while a combo is active. The left cursor draws one centred box,
    * and the right cursor draws two boxes 20 pixels to either side. Each box is shown only while
    * its count is below 10.
    */
   public final void drawPanel() {
      int x = Renderer.getClipX() + (Renderer.getClipWidth() - 26) / 2;
      int y = Renderer.getClipY() + 140;
      if(KeyInput.comboActive) {
         int[] frames = new int[]{0, 0, 0, 1, 1, 1};
         // The six entries hold each of the two images for three calls. Frame 0 draws the count 4
         // below y with the box 35 above, and frame 1 draws it 1 below with the box 40 above.
         int countOffset = frames[this.comboFrame] == 0 ? -4 : -1;
         int boxOffset = frames[this.comboFrame] == 0 ? 35 : 40;
         if(KeyInput.leftCursor < 10) {
            Renderer.drawImage(185, x, y - boxOffset, 50, 0);
            Renderer.drawImage((short)3, x, y, frames[this.comboFrame] * 26, 0, 26, 19, (byte)20, (byte)0, 50, 0);
            GameCanvas.drawNumber(187, KeyInput.leftCursor, x + 8, y - countOffset, 10, 7, 51);
         }

         if(KeyInput.rightCursor < 10) {
            Renderer.drawImage(185, x - 20, y - boxOffset, 50, 0);
            Renderer.drawImage((short)3, x - 20, y, frames[this.comboFrame] * 26, 0, 26, 19, (byte)20, (byte)0, 50, 0);
            Renderer.drawImage(185, x + 20, y - boxOffset, 50, 0);
            Renderer.drawImage((short)3, x + 20, y, frames[this.comboFrame] * 26, 0, 26, 19, (byte)20, (byte)0, 50, 0);
            GameCanvas.drawNumber(187, KeyInput.rightCursor, x + 8 - 20, y - countOffset, 10, 7, 51);
            GameCanvas.drawNumber(187, KeyInput.rightCursor, x + 8 + 20, y - countOffset, 10, 7, 51);
         }

         ++this.comboFrame;
         this.comboFrame %= frames.length;
      }

   }

   /**
    * Heals by a share of maxHealth that depends on the item type; with maxHealth 100, type 13 adds
    * 20 and type 20 adds 50. Type 1 refills stamina. Other types change nothing here, but every
    * item still gets update().
    */
   public final void applyEffect(Item item) {
      switch(item.getType()) {
      case 0:
         this.health += this.maxHealth / 10;
         break;
      case 1:
         this.stamina = this.maxStamina;
         break;
      case 13:
         this.health += this.maxHealth / 5;
         break;
      case 16:
         this.health += this.maxHealth * 30 / 100;
         break;
      case 19:
         this.health += this.maxHealth * 40 / 100;
         break;
      case 20:
         this.health += this.maxHealth / 2;
      }

      // Caps the heal, so health 95 plus 20 ends at 100.
      if(this.health > this.maxHealth) {
         this.health = this.maxHealth;
      }

      item.update();
   }
}
