package main;

import unnamed.Waitable;

/**
 * Ready only while the chapter just left equals targetStage.
 */
public final class StageCondition implements Waitable {
  private int targetStage;

  public StageCondition(int targetStage) {
    this.targetStage = targetStage;
  }

  public final boolean isReady() {
    if (targetStage == GameCanvas.gameState.previousChapter) {
      return true;
    }
    return false;
  }
}
