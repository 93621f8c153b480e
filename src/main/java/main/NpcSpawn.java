package main;

/**
 * Spawns NPC kind 9 at x and height 170; the y and imageId arguments are not stored, and getCode
 * always returns 0.
 */
public final class NpcSpawn implements unnamed.ScriptMessage {
  int x;
  int y;
  int direction;
  int kind;

  public NpcSpawn(int x, int y, int direction, int imageId) {
    this.x = x;
    // Every spawn gets the same height, whatever y the caller passes.
    this.y = 170;
    this.direction = direction;
    kind = 9;
  }

  public short getCode() {
    return 0;
  }
}
