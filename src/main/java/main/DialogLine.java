package main;

/**
 * A line of dialog shown in the named actor's bubble; tail draws the bubble's tail. getCode always
 * returns 0.
 */
public final class DialogLine implements unnamed.ScriptMessage {
  String actorName;
  String text;
  boolean tail;

  /**
   * The fields are stored as passed, and a null actorName or text is not checked here.
   */
  public DialogLine(String actorName, String text, boolean tail) {
    this.actorName = actorName;
    this.text = text;
    this.tail = tail;
  }

  public short getCode() {
    return 0;
  }
}
