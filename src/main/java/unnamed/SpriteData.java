/*
 * Parses a binary sprite description in DataInputStream's big-endian format: one skipped byte,
 * then source rectangles, then frames, then sequences, each section led by an unsigned 16-bit
 * count. Sprite reads these arrays directly when it draws, animates and builds regions.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

final class SpriteData {
    short[] sourceRects;
    short[][] frameParts;
    byte[][] boxes;
    byte[][] altBoxes;
    byte[] frameCounts;
    short[][] frameData;

    final void load(DataInputStream in) throws IOException {
        in.readByte();
        int count = in.readUnsignedShort();
        // The rectangles are flattened as four shorts each, so rectangle r starts at 4r; Sprite
        // reads them as x, y, width and height.
        this.sourceRects = new short[count << 2];

        for (int rect = 0; rect < count; ++rect) {
            for (int k = 0; k < 4; ++k) {
                this.sourceRects[(rect << 2) + k] = in.readShort();
            }
        }

        count = in.readUnsignedShort();
        this.frameParts = new short[count][];
        this.boxes = new byte[count][4];
        this.altBoxes = new byte[count][4];

        for (int frame = 0; frame < count; ++frame) {
            // An unsigned byte gives the part count, and each part takes four shorts, matching the
            // groups Sprite.drawParts walks.
            int shortCount = in.readUnsignedByte() << 2;
            this.frameParts[frame] = new short[shortCount];

            for (int j = 0; j < shortCount; ++j) {
                this.frameParts[frame][j] = in.readShort();
            }

            // After its parts, each frame carries two 4-byte boxes, which become getRegion and
            // getHitRegion.
            in.read(this.boxes[frame]);
            in.read(this.altBoxes[frame]);
        }

        count = in.readUnsignedShort();
        this.frameCounts = new byte[count];
        this.frameData = new short[count][];

        for (int sequence = 0; sequence < count; ++sequence) {
            // Each sequence stores frameCount pairs of shorts: frame index, then duration.
            int frameCount = in.readUnsignedByte();
            this.frameCounts[sequence] = (byte) frameCount;
            this.frameData[sequence] = new short[frameCount << 1];

            for (int j = 0; j < frameCount << 1; ++j) {
                this.frameData[sequence][j] = in.readShort();
            }
        }

    }
}
