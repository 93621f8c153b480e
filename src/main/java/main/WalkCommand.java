package main;

/**
 * Sends the named actor on a scripted walk to markX, markY; getCode always returns 0.
 */
public final class WalkCommand implements unnamed.ScriptMessage {
  String actorName;
  int markX;
  int markY;
  boolean scriptedWalk;

  public WalkCommand(String actorName, int markX, int markY, boolean scriptedWalk) {
    this.actorName = actorName;
    this.markX = markX;
    this.markY = markY;
    // The scriptedWalk argument is not used; the field is always set to true.
    this.scriptedWalk = true;
  }

  /**
   * This returns 0 whatever the target is, so the code alone cannot tell this message from other
   * code-0 messages.
   */
  @Override
  public short getCode() {
    return 0;
  }
}
