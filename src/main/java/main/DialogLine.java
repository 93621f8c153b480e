package main;

/**
 * A line of dialog shown in the named actor's bubble; flag draws the bubble's tail. getCode always
 * returns 0.
 */
public final class DialogLine implements unnamed.ShortProvider {
  String actorName;
  String text;
  boolean flag;

  public DialogLine(String actorName, String text, boolean tail) {
    this.actorName = actorName;
    this.text = text;
    this.flag = tail;
  }

  public short getCode() {
    return 0;
  }
}
