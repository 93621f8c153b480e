package main;

/**
 * Sets one attribute on a named actor, by key and value as Actor.setAttribute takes them; getCode
 * always returns 0.
 */
public final class ActorCommand implements unnamed.ScriptMessage {
  String actorName;
  int key;
  int value;

  /**
   * The three values are stored as given, and getCode does not depend on any of them.
   */
  public ActorCommand(String actorName, int key, int value) {
    this.actorName = actorName;
    this.key = key;
    this.value = value;
  }

  public short getCode() {
    return 0;
  }
}
