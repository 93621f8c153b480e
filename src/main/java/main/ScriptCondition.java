/*
 * Ready when the main actor has a shape and that shape intersects the trigger rectangle; with no
 * shape it is never ready.
 */
package main;

import unnamed.Rect;
import unnamed.Waitable;

public final class ScriptCondition implements Waitable {
  private Rect trigger;

  public ScriptCondition(Rect trigger) {
    this.trigger = trigger;
  }

  public final boolean isReady() {
    if (GameCanvas.gameState.mainActor.getShape() != null) {
      return GameCanvas.gameState.mainActor.getShape().intersects(trigger);
    }
    return false;
  }
}
