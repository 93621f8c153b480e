/*
 * Static integer helpers: a shared Random for range picks, an edge-inclusive box overlap test with
 * optional origin shifts, a velocity calculator built on a fixed-point integer square root, and
 * readers for a 4-byte integer and for a whole stream.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * <p>
 * Title:数学工具
 * </p>
 */
public final class MathUtil {
    private static final Random random = new Random();


    // 计算平方根
    private static int sqrt(long v) {
        if (v > 0L) {
            long scaled = v << 20;
            long guess = 1L << 20;
            do {
                long previous = guess;
                if ((guess = (scaled / guess + guess) >> 1) >= previous) {
                    return (int) previous;
                }
            } while (true);
        } else {
            return 0;
        }
    }

    public static int randomInt(int range) {
        // range must be nonzero, because % by 0 throws ArithmeticException.
        return Math.abs(random.nextInt()) % range;
    }

    public static int randomBetween(int min, int max) {
        // For min < max the result runs from min to max - 1, so (4, 12) gives 4 to 11; equal
        // bounds reach randomInt(0).
        return randomInt(Math.abs(min - max)) + min;
    }

    public static boolean collides(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2, int flags) {
        // Flag 24 shifts both x origins left by their widths, 36 shifts both y origins up by their
        // heights, and 40 does both; any other flag uses the points as given.
        switch (flags) {
            case 24:
                x1 -= w1;
                x2 -= w2;
                break;
            case 36:
                y1 -= h1;
                y2 -= h2;
                break;
            case 40:
                x1 -= w1;
                y1 -= h1;
                x2 -= w2;
                y2 -= h2;
        }

        // Boxes whose edges just touch count as overlapping, because only a strict gap returns
        // false.
        if (x1 + w1 < x2) {
            return false;
        } else if (x2 + w2 < x1) {
            return false;
        } else if (y1 + h1 < y2) {
            return false;
        } else {
            return y2 + h2 >= y1;
        }
    }

    public static final int[] computeVelocity(int speed, int ox, int oy, int tx, int ty, int[] out) {
        if (out == null) {
            throw new NullPointerException("数据缓冲不能为空!");
        } else if (out.length < 3) {
            throw new ArrayIndexOutOfBoundsException("数据缓冲字节不足!");
        } else {
            if (speed <= 0) {
                speed = 1;
            }

            int square = (ox - tx) * (ox - tx) + (oy - ty) * (oy - ty);
            int dist = sqrt(square);
            // dist is scaled by 1024, so shifting right by 10 gives whole steps. From (0,0) to
            // (30,40) at speed 5: dist is 51200, and 51200 / 5 >> 10 gives 10 steps.
            out[2] = dist / speed >> 10;
            // When the points coincide, out[0] and out[1] keep their previous contents.
            if (dist != 0) {
                // The 1024 scale of dist cancels out, so the per-step velocity is in whole units:
                // (30 * 5 << 10) / 51200 gives 3, and the y component gives 4.
                out[0] = ((tx - ox) * speed << 10) / dist;
                out[1] = ((ty - oy) * speed << 10) / dist;
            }

            return out;
        }
    }

    public static int readInt(InputStream is, int n) throws IOException {
        byte[] buf = new byte[4];
        new DataInputStream(is).readFully(buf);
        int len = 4;
        int o = 0;
        int ret = 0;

        // The bytes are read big-endian: buf[0] is shifted 24 bits and buf[3] is the lowest byte.
        for (int i = len - 1; i >= 0; --i) {
            ret |= (buf[i + o] & 255) << (len - 1 - i << 3);
        }

        return ret;
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        // Reads in 1024-byte chunks until read returns -1; the input stream itself is not closed
        // here.
        byte[] buf = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }

        out.flush();
        out.close();
        return out.toByteArray();
    }
}
