/*
 * Places an image at a position, either whole or as animated frames, optionally drifting
 * horizontally. For image types 92, 53 and 54 the constructor builds frame rectangles and a
 * playback order the first time the type is seen, and caches them in static tables shared by all
 * instances. Each draw call blits the current frame, moves by speed and advances the frame.
 */
package main;

import javax.microedition.lcdui.Graphics;

import unnamed.ImageLoader;
import unnamed.Shape;
import unnamed.TiledBackground;

public final class Animation extends Shape {
  private int type;
  private byte frameIndex;
  /**
   * Null for types without a built table, which makes draw use the whole image.
   */
  private byte[][] frames;
  private byte[] frameOrder;
  private int posX;
  private int posY;
  private byte transform;
  // frame rectangles {x, y, w, h} and playback order, cached per image type
  private static byte[][][] framesTable = new byte[214][][];
  private static byte[][] orderTable = new byte[214][];
  private byte speed;

  /**
   * Fall-through: six attributes set speed, transform, depth, type, posY and posX; five skip
   * speed, and so on down to one, which sets only posX. A length of 0 or above 6 sets nothing and
   * leaves type 0.
   */
  public Animation(short[] attributes, TiledBackground stage) {
    switch (attributes.length) {
      default:
      break;
      case 6:
        speed = (byte) attributes[5];
      case 5:
        transform = (byte) attributes[4];
      case 4:
        depth = attributes[3];
      case 3:
        type = attributes[2];
      case 2:
        posY = attributes[1];
      case 1:
        posX = attributes[0];
    }
    // Type must be below 214, the size of the static tables.
    switch (type) {
      case 92:
        if (null == framesTable[this.type]) {
          // Three 16x41 frames side by side at x 0, 16 and 32, played in order 0, 1, 2.
          byte[][] frameSet = new byte[3][];
          frameSet[0] = new byte[4];
          frameSet[0][2] = 16;
          frameSet[0][3] = 41;
          frameSet[1] = new byte[4];
          frameSet[1][0] = 16;
          frameSet[1][2] = 16;
          frameSet[1][3] = 41;
          frameSet[2] = new byte[4];
          frameSet[2][0] = 32;
          frameSet[2][2] = 16;
          frameSet[2][3] = 41;
          framesTable[this.type] = frameSet;
        }
        if (null == orderTable[this.type]) {
          byte[] order = new byte[3];
          order[1] = 1;
          order[2] = 2;
          orderTable[this.type] = order;
        }
      break;
      case 53:
        if (null == framesTable[this.type]) {
          byte[][] frameSet = new byte[4][];
          frameSet[0] = new byte[4];
          frameSet[0][2] = 30;
          frameSet[0][3] = 31;
          frameSet[1] = new byte[4];
          frameSet[1][0] = 30;
          frameSet[1][2] = 30;
          frameSet[1][3] = 31;
          frameSet[2] = new byte[4];
          frameSet[2][0] = 60;
          frameSet[2][2] = 30;
          frameSet[2][3] = 31;
          frameSet[3] = new byte[4];
          frameSet[3][0] = 90;
          frameSet[3][2] = 30;
          frameSet[3][3] = 31;
          framesTable[this.type] = frameSet;
        }
        if (null == orderTable[this.type]) {
          // 19 steps: 0,0,1,1,2,2,0,0,3,3 and then nine more 0s, so frame 0 shows for most of the
          // cycle.
          byte[] order = new byte[19];
          order[2] = 1;
          order[3] = 1;
          order[4] = 2;
          order[5] = 2;
          order[8] = 3;
          order[9] = 3;
          orderTable[this.type] = order;
        }
      break;
      case 54:
        if (null == framesTable[this.type]) {
          byte[][] frameSet = new byte[4][];
          frameSet[0] = new byte[4];
          frameSet[0][2] = 40;
          frameSet[0][3] = 30;
          frameSet[1] = new byte[4];
          frameSet[1][0] = 40;
          frameSet[1][2] = 40;
          frameSet[1][3] = 30;
          frameSet[2] = new byte[4];
          frameSet[2][0] = 80;
          frameSet[2][2] = 40;
          frameSet[2][3] = 30;
          frameSet[3] = new byte[4];
          frameSet[3][0] = 120;
          frameSet[3][2] = 40;
          frameSet[3][3] = 30;
          framesTable[this.type] = frameSet;
        }
        if (null == orderTable[this.type]) {
          // Same pattern as type 53 over 14 steps, ending with four 0s.
          byte[] order = new byte[14];
          order[2] = 1;
          order[3] = 1;
          order[4] = 2;
          order[5] = 2;
          order[8] = 3;
          order[9] = 3;
          orderTable[this.type] = order;
        }
      break;
    }
    this.frames = framesTable[this.type];
    this.frameOrder = orderTable[this.type];
  }

  public final boolean overlaps(int x, int y, int w, int h) {
    // The x test uses >= and the y test uses >, so an x distance of exactly 2*w counts as apart,
    // while a y distance of exactly 2*h still overlaps.
    if (Math.abs(posX - x) >= (w << 1)) {
      return false;
    }
    if (Math.abs(posY - y) > (h << 1)) {
      return false;
    }
    return true;
  }

  public final void draw(Graphics graphics, int offsetX, int offsetY) {
    if (frames == null) {
      // Anchor 36 is BOTTOM|LEFT, so posY is the sprite's bottom edge.
      graphics.drawImage(ImageLoader.getImage(type), posX - offsetX, posY - offsetY, 36);
    } else {
      byte frame = frameOrder[frameIndex];
      graphics.drawRegion(ImageLoader.getImage(type), frames[frame][0],
          frames[frame][1], frames[frame][2], frames[frame][3], transform, posX - offsetX, posY - offsetY,
          36);
    }
    if (speed != 0) {
      this.posX += this.speed;
    }
    // Wraps after the last order entry; for type 92 the index runs 0, 1, 2, 0.
    if (this.frames != null) {
      this.frameIndex++;
      this.frameIndex = (byte) (this.frameIndex % this.frameOrder.length);
    }
  }

  public final void setDepth(int d) {
  }
}
