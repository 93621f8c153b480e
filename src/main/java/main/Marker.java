package main;

/**
 * Holds a depth that is always 30, whatever argument is passed.
 */
public final class Marker implements unnamed.ShortProvider {
  int depth;

  public Marker(int i) {
    depth = 30;
  }

  public short getCode() {
    return 0;
  }
}
