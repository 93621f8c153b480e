/*
 * Ready when the focused actor exists, is the same object stored under questKey in actors, and its
 * damage field equals questIndex.
 */
package main;

import unnamed.Npc;
import unnamed.Waitable;

public final class QuestCondition implements Waitable {
  private int questIndex;
  private String questKey;

  public QuestCondition(String questKey, int questIndex) {
    this.questKey = questKey;
    this.questIndex = questIndex;
  }

  public final boolean isReady() {
    Npc focus = GameCanvas.gameState.focusActor;
    Npc questActor = (Npc) GameCanvas.gameState.actors.get(questKey);
    if (GameCanvas.gameState.focusActor != null && focus.damage == questIndex
        && focus == questActor) {
      return true;
    }
    return false;
  }
}
