package main;

import unnamed.ShortProvider;

/**
 * Stores a value narrowed to a byte together with its left and top position.
 */
public final class ByteEntry implements ShortProvider {
  byte kind;
  int left;
  int top;

  public ByteEntry(int byteValue, int left, int top) {
    // The value is cast to byte, so only its low 8 bits are kept.
    this.kind = (byte) byteValue;
    this.left = left;
    this.top = top;
  }

  @Override
  public short getCode() {
    return 0;
  }
}
