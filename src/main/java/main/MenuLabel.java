package main;

/**
 * Menu entry holding text, size and an active flag; getCode always returns 0.
 */
public final class MenuLabel implements unnamed.ShortProvider {
  String label;
  int width;
  int height;
  boolean active;

  public MenuLabel(String label, int width, int height, boolean active) {
    this.label = label;
    this.width = width;
    this.height = height;
    // The active argument is not used; the field is always set to true.
    this.active = true;
  }

  @Override
  public short getCode() {
    return 0;
  }
}
