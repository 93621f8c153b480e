package main;

/**
 * Gives item id with its values: mode 0 drops it into the world, mode 1 puts it in the bag; getCode
 * always returns 0.
 */
public final class ItemGiveEvent implements unnamed.ScriptMessage {
  int id;
  int[] values;
  int mode;

  /**
   * Only the array reference is stored, so later writes to the caller's array show up in values.
   */
  public ItemGiveEvent(int id, int[] values, int mode) {
    this.id = id;
    this.values = values;
    this.mode = mode;
  }

  public short getCode() {
    return 0;
  }
}
