package main;

/**
 * Text and value pair; getCode always returns 0.
 */
public final class NamedValue implements unnamed.ShortProvider {
  String text;
  int value;

  public NamedValue(String text, int value) {
    this.text = text;
    this.value = value;
  }

  public short getCode() {
    return 0;
  }
}
