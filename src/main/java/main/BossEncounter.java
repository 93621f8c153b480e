package main;

import unnamed.ScriptMessage;

/**
 * Starts a boss fight: the boss of bossKind at the given level, with encounter slot kind narrowed to
 * a byte.
 */
public final class BossEncounter implements ScriptMessage {
  byte kind;
  int bossKind;
  int level;

  /**
   * For example, a byteValue of 200 is stored as -56, while bossKind and level keep their full int
   * range.
   */
  public BossEncounter(int byteValue, int bossKind, int level) {
    // The value is cast to byte, so only its low 8 bits are kept.
    this.kind = (byte) byteValue;
    this.bossKind = bossKind;
    this.level = level;
  }

  @Override
  public short getCode() {
    return 0;
  }
}
