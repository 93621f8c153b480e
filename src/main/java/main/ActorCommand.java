package main;

/**
 * Sets one attribute on a named actor: x is the attribute key and y its value, as
 * Actor.setAttribute takes them; getCode always returns 0.
 */
public final class ActorCommand implements unnamed.ShortProvider {
  String actorName;
  int x;
  int y;

  public ActorCommand(String actorName, int key, int value) {
    this.actorName = actorName;
    this.x = key;
    this.y = value;
  }

  public short getCode() {
    return 0;
  }
}
