package main;

import unnamed.Rect;
import unnamed.Waitable;

/**
 * Ready when the cooldown is still 0, the game is not locked, and the player touches the area.
 */
public final class ItemCondition implements Waitable {
  private byte cooldownIndex;
  private Rect area;

  public ItemCondition(int cooldownIndex, Rect area) {
    this.cooldownIndex = (byte) cooldownIndex;
    this.area = area;
  }

  public final boolean isReady() {
    if (GameCanvas.gameState.cooldowns[cooldownIndex] == 0 && !GameCanvas.gameState.bossMode) {
      return GameCanvas.gameState.mainActor.getShape().intersects(area);
    }
    return false;
  }
}
