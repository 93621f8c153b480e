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
    if (GameCanvas.gameState.flags[flagIndex] == 0 && !GameCanvas.gameState.locked) {
      return GameCanvas.gameState.player.getShape().intersects(action);
    }
    return false;
  }
}
