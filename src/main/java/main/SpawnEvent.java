package main;

/**
 * Creates the boss of the given kind at x, y; w is its level and h its direction. getCode always
 * returns 0.
 */
public final class SpawnEvent implements unnamed.ShortProvider {
  int kind;
  int x;
  int y;
  int w;
  int h;

  public SpawnEvent(int kind, int x, int y, int level, int dir) {
    this.kind = kind;
    this.x = x;
    this.y = y;
    this.w = level;
    this.h = dir;
  }

  public short getCode() {
    return 0;
  }
}
