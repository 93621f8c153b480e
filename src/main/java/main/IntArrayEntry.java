package main;

/**
 * Holds an id, a value array and a count; getCode always returns 0.
 */
public final class IntArrayEntry implements unnamed.ShortProvider {
  int id;
  int[] values;
  int count;

  public IntArrayEntry(int id, int[] values, int count) {
    this.id = id;
    this.values = values;
    this.count = count;
  }

  public short getCode() {
    return 0;
  }
}
