package main;

import unnamed.Behavior;
import unnamed.Waitable;

/**
 * Ready when the flag is still 0, the game is not locked, and the player touches the area.
 */
public final class ItemCondition implements Waitable {
  private byte flagIndex;
  private Behavior action;

  public ItemCondition(int flagIndex, Behavior action) {
    this.flagIndex = (byte) flagIndex;
    this.action = action;
  }

  public final boolean isReady() {
    if (GameCanvas.gameState.cooldowns[flagIndex] == 0 && !GameCanvas.gameState.bossMode) {
      return GameCanvas.gameState.mainActor.getShape().intersects(action);
    }
    return false;
  }
}
