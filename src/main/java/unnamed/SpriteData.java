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

    /**
     * A leading byte is skipped, then three blocks follow: source rects, frames with parts and two
     * boxes each, and sequences.
     */
    final void load(DataInputStream in) throws IOException {
        in.readByte();
        int i = in.readUnsignedShort();
        this.sourceRects = new short[i << 2];

        for (int palettes = 0; palettes < i; ++palettes) {
            for (int i1 = 0; i1 < 4; ++i1) {
                this.sourceRects[(palettes << 2) + i1] = in.readShort();
            }
        }

        i = in.readUnsignedShort();
        this.frameParts = new short[i][];
        this.boxes = new byte[i][4];
        this.altBoxes = new byte[i][4];

        for (int frameParts = 0; frameParts < i; ++frameParts) {
            // Each part takes four shorts, so the part count is multiplied by 4.
            int byteCount = in.readUnsignedByte() << 2;
            this.frameParts[frameParts] = new short[byteCount];

            for (int j = 0; j < byteCount; ++j) {
                this.frameParts[frameParts][j] = in.readShort();
            }

            in.read(this.boxes[frameParts]);
            in.read(this.altBoxes[frameParts]);
        }

        i = in.readUnsignedShort();
        this.frameCounts = new byte[i];
        this.frameData = new short[i][];

        for (int frameParts = 0; frameParts < i; ++frameParts) {
            int frameCount = in.readUnsignedByte();
            this.frameCounts[frameParts] = (byte) frameCount;
            // Each frame takes two shorts, a value and a duration.
            this.frameData[frameParts] = new short[frameCount << 1];

            for (int width = 0; width < frameCount << 1; ++width) {
                this.frameData[frameParts][width] = in.readShort();
            }
        }

    }
}
