package main;

/**
 * A jump or knockback arc: each tick the rise speed drops by 2 (below 0 it is a fall) and the
 * sideways drift by 1 down to 0.
 */
public final class MotionArc {
  private int driftSpeed;
  private int riseSpeed;

  /**
   * Only the two speeds are stored, and x and y are accepted but not kept.
   */
  public final void reset(int x, int y, int riseSpeed, int driftSpeed) {
    this.riseSpeed = riseSpeed;
    this.driftSpeed = driftSpeed;
  }

  public final void tick() {
    // For example, a start rise of 6 gives 4, 2, 0, -2, -4, so the fall keeps speeding up.
    int step = 2;
    if (riseSpeed > 0) {
      // A positive rise speed stops at 0 before it turns negative; for example, 3 becomes 1 and then 0.
      step = Math.min(riseSpeed, 2);
    }
    riseSpeed -= step;
    // Drift never goes below 0, but a negative start value stays unchanged.
    if (driftSpeed > 0) {
      driftSpeed--;
    }
  }

  public final int getRiseSpeed() {
    return riseSpeed;
  }

  public final int getDriftSpeed() {
    return driftSpeed;
  }
}
