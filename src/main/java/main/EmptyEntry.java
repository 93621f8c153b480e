package main;

/**
 * Entry with no data; getCode always returns 0.
 */
public final class EmptyEntry implements unnamed.ShortProvider {
  public short getCode() {
    return 0;
  }
}
