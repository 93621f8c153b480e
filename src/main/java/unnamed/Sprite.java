/*
 * Sprite plays animations from SpriteData parsed from a resource file and cached in a static table
 * by path, so sprites loaded from the same path share one parsed copy. A sequence is a list of
 * (frame index, duration) pairs. nextFrame counts ticks against the current pair's duration and
 * advances frameIndex, wrapping around or stopping according to loops. drawFrame draws the current
 * frame's parts as image regions with combined flips, and getRegion and getHitRegion turn a
 * frame's boxes into Rects placed at a point.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * Title:精灵
 * </p>
 */
public final class Sprite {
    private int sequence;
    private int frameIndex;
    /**
     * Starting at -1 makes the first setSequence call reset the progress, even for sequence 0.
     */
    private int lastSequence;
    private int frameTick;
    /**
     * -1 loops forever, a positive value counts the plays left, and 0 stops nextFrame.
     */
    private int loops;
    private short imageId;
    private SpriteData data;
    private static Hashtable cache = new Hashtable();

    public Sprite(String dataFile, short imageId) {
        this.lastSequence = -1;
        this.loops = -1;
        this.imageId = -1;
        this.imageId = imageId;

        SpriteData data;
        if ((data = (SpriteData) cache.get(dataFile)) == null) {
            data = new SpriteData();
            DataInputStream in = new DataInputStream(this.getClass().getResourceAsStream(dataFile));

            try {
                data.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (Exception e) {
            }

            cache.put(dataFile, data);
        }

        this.data = data;
    }

    public static void clearCache() {
        cache.clear();
    }

    /**
     * Returns the frame index stored at even slot 2 * index of the sequence's pairs, or -1 when
     * the sequence or the index is out of range.
     */
    public final int getSequenceValue(int animIndex, int index) {
        if (animIndex >= 0 && animIndex < this.data.frameCounts.length) {
            return index >= 0 && index < this.data.frameCounts[animIndex] ? this.data.frameData[animIndex][index << 1] : -1;
        } else {
            return -1;
        }
    }

    /**
     * Each region row holds left, top, right and bottom offsets from the anchor; a zero width or
     * height gives null. A non-null out is filled and returned.
     */
    private static Rect computeRegion(int index, int x, int y, byte transform, byte[][] regions, Rect out) {
        int rawW = regions[index][2] - regions[index][0];
        int rawH = regions[index][3] - regions[index][1];
        if (rawW != 0 && rawH != 0) {
            if (out == null) {
                out = new Rect();
            }
            out.x = regions[index][0];
            out.y = regions[index][1];
            out.width = regions[index][2];
            out.height = regions[index][3];

            boolean flipX = (transform & 2) != 0;
            boolean flipY = (transform & 1) != 0;
            // Mirroring swaps the edges, with width used as scratch for the mirrored right edge.
            // For left -5 and right 10: x becomes 5, width -10, and x is then -10, so the flipped
            // box spans -10 to 5 and the final width is 15.
            if (flipX) {
                out.x = -out.x;
                out.width = -out.width;
                out.x = out.x > out.width ? out.width : out.x;
            }

            if (flipY) {
                out.y = -out.y;
                out.height = -out.height;
                out.y = out.y > out.height ? out.height : out.y;
            }

            out.x += x;
            out.y += y;
            out.width = Math.abs(rawW);
            out.height = Math.abs(rawH);
            return out;
        } else {
            return null;
        }
    }

    public final Rect getRegion(int index, int x, int y, byte transform, Rect out) {
        return computeRegion(index, x, y, transform, this.data.boxes, out);
    }

    public final Rect getHitRegion(int index, int x, int y, byte transform, Rect out) {
        return computeRegion(index, x, y, transform, this.data.altBoxes, out);
    }

    /**
     * Parts come in groups of four shorts: source rectangle index, part transform, x offset and y
     * offset.
     */
    private void drawParts(Graphics g, int x, int y, int transform, short[] parts) {
        boolean flipX = (transform & 2) != 0;
        boolean flipY = (transform & 1) != 0;

        for (int s = 0; s < parts.length; s += 4) {
            int rectStart = parts[s] << 2;
            int partTransform = parts[s + 1] & 255;
            short sx = this.data.sourceRects[rectStart];
            short sy = this.data.sourceRects[rectStart + 1];
            short sw = this.data.sourceRects[rectStart + 2];
            short sh = this.data.sourceRects[rectStart + 3];
            // A part's own flip is XORed with the whole sprite's flip, so a part flipped in the
            // data draws unflipped when the sprite is flipped.
            boolean partFlipX = flipX ^ (partTransform & 2) != 0;
            boolean partFlipY = flipY ^ (partTransform & 1) != 0;
            int hoffset;
            // Offsets are mirrored by the sprite flip only.
            if (flipX) {
                hoffset = x - parts[s + 2];
            } else {
                hoffset = x + parts[s + 2];
            }

            int voffset;
            if (flipY) {
                voffset = y - parts[s + 3];
            } else {
                voffset = y + parts[s + 3];
            }

            // When a part ends up flipped, its origin moves back by its width, so it covers the
            // mirrored area.
            int tx = hoffset - (partFlipX ? sw : 0);
            int ty = voffset - (partFlipY ? sh : 0);
            int flagY = partFlipY ? 1 : 0;
            int flagX = partFlipX ? 2 : 0;
            int drawTransform = flagX | flagY;
            // Transform 2 mirrors horizontally, 1 vertically and 3 both, as the MIDP Sprite
            // constants define; anchor 20 is TOP | LEFT.
            g.drawRegion(ImageLoader.getImage(this.imageId), sx, sy, sw, sh, drawTransform, tx, ty, 20);
        }
    }

    public final void drawFrame(Graphics g, int x, int y, int transform) {
        this.drawParts(g, x, y, transform, this.data.frameParts[this.getSequenceValue(this.sequence, this.getFrame())]);
    }

    public final void drawFrameIndex(Graphics g, int x, int y, int transform, int frameIndex) {
        this.drawParts(g, x, y, transform, this.data.frameParts[frameIndex]);
    }

    public final int getSequence() {
        return this.sequence;
    }

    /**
     * Setting the same sequence again keeps its progress; a new sequence resets the frame, the
     * tick and loops to forever.
     */
    public final void setSequence(int sequenceId) {
        this.sequence = sequenceId;
        if (this.lastSequence != sequenceId) {
            this.lastSequence = this.sequence;
            this.frameTick = this.frameIndex = 0;
            this.loops = -1;
        }

    }

    public final void resetFrame(int frameId) {
        // Only frameIndex is reset; frameTick keeps its count.
        this.frameIndex = 0;
    }

    public final int getFrame() {
        // The modulo keeps the index inside the current sequence's frame count.
        return this.frameIndex % this.data.frameCounts[this.sequence];
    }

    public final boolean isLastFrame() {
        return this.frameIndex + 1 >= this.data.frameCounts[this.sequence];
    }

    public final void playOnce(int i) {
        // The sequence then stops on its last frame once it reaches the end, without restarting
        // the current progress.
        this.loops = 1;
    }

    public final synchronized void nextFrame() {
        if (this.loops != 0) {
            ++this.frameTick;
            // 序列或帧越界时时长视为 -1，直接进入下一帧
            int duration = this.sequence >= 0 && this.sequence < this.data.frameCounts.length
                    ? (this.frameIndex >= 0 && this.frameIndex < this.data.frameCounts[this.sequence]
                            ? this.data.frameData[this.sequence][(this.frameIndex << 1) + 1] : -1)
                    : -1;
            // A frame with duration d lasts d calls: with d = 3, the tick reaches 3 on the third
            // call. Durations of 0 or less advance on every call.
            if (this.frameTick >= duration) {
                ++this.frameIndex;
                this.frameTick = 0;
                // With a finite loop count, reaching the end uses up one play; on the last play
                // the index is held on the final frame.
                if (this.loops > 0 && this.frameIndex >= this.data.frameCounts[this.sequence]) {
                    --this.loops;
                    if (this.loops == 0) {
                        this.frameIndex = this.data.frameCounts[this.sequence] - 1;
                        return;
                    }
                }

                // Otherwise the index wraps to the start of the sequence.
                this.frameIndex %= this.data.frameCounts[this.sequence];
            }

        }
    }
}
