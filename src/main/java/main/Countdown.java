package main;

/**
 * Counts time down by 2 per tick and uses down by 1.
 */
public final class Countdown {
  private int remainingUses;
  private int remainingTime;

  public final void reset(int x, int y, int remainingTime, int remainingUses) {
    this.remainingTime = remainingTime;
    this.remainingUses = remainingUses;
  }

  public final void tick() {
    int step = 2;
    if (remainingTime > 0) {
      // Time never drops below 0 from a positive value; for example, 3 becomes 1 and then 0.
      step = Math.min(remainingTime, 2);
    }
    remainingTime -= step;
    if (remainingUses > 0) {
      remainingUses--;
    }
  }

  public final int getRemaining() {
    return remainingTime;
  }

  public final int getUses() {
    return remainingUses;
  }
}
