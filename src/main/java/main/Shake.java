/*
 * Moves a point from a given position, made relative to the clip origin, toward the fixed point
 * (210, 273) in steps from MathUtil.computeVelocity.
 */
package main;

import unnamed.MathUtil;
import unnamed.Renderer;

public final class Shake {
  public static int shakeX;
  public static int shakeY;
  private static int[] shakeStep = new int[3];
  private static int[] shakeTarget = new int[2];

  public static void startShake(int x, int y, int i1, int i2, int i3, int i4) {
    shakeX = x - Renderer.getClipX();
    shakeY = y - Renderer.getClipY();
    shakeTarget[0] = 210;
    shakeTarget[1] = 273;
    MathUtil.computeVelocity(20, shakeX, shakeY, shakeTarget[0],
        shakeTarget[1], shakeStep);
  }

  public static boolean updateShake() {
    // shakeStep[2] counts the remaining steps; once it drops below 0 the point snaps to the target
    // and true is returned.
    if (--shakeStep[2] < 0) {
      shakeX = shakeTarget[0];
      shakeY = shakeTarget[1];
      return true;
    }
    shakeX += shakeStep[0];
    shakeY += shakeStep[1];
    return false;
  }
}
