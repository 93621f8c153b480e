package main;

/**
 * Creates the boss of the given kind at x, y with its level and direction. getCode always returns
 * 0.
 */
public final class SpawnEvent implements unnamed.ScriptMessage {
  int kind;
  int x;
  int y;
  int level;
  int direction;

  /**
   * The values are stored unchanged, and dir is not checked against any set of directions.
   */
  public SpawnEvent(int kind, int x, int y, int level, int dir) {
    this.kind = kind;
    this.x = x;
    this.y = y;
    this.level = level;
    this.direction = dir;
  }

  public short getCode() {
    return 0;
  }
}
