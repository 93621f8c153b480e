package main;

/**
 * Story flag name and value pair; getCode always returns 0.
 */
public final class NamedValue implements unnamed.ScriptMessage {
  String name;
  int value;

  public NamedValue(String text, int value) {
    this.name = text;
    this.value = value;
  }

  public short getCode() {
    return 0;
  }
}
