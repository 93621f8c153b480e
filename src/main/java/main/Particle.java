package main;

/**
 * Particle data; the y and imageId arguments are not stored, and getCode always returns 0.
 */
public final class Particle implements unnamed.ShortProvider {
  int x;
  int alpha;
  int life;
  int frameCount;

  public Particle(int x, int y, int life, int imageId) {
    this.x = x;
    alpha = 170;
    this.life = life;
    frameCount = 9;
  }

  public short getCode() {
    return 0;
  }
}
