/*
 * Collects shapes into three per-layer queues for one frame and paints them. Each draw call takes
 * a pooled shape of the matching kind and fills it; enqueue culls it against the clip window,
 * appends it and sets its depth. sortLayers orders each queue by depth. render then paints layers
 * 0 to 2 in order, empties each queue and resets the pool, so init must run once before any draw
 * call, and sorting must come before render for depth to count. The clip origin is handed to every
 * shape's draw as the view offset, so moving it scrolls the scene.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// 精灵渲染管线单例
public final class Renderer {

    // 裁剪坐标X
    public static short getClipX() { return clipX; }

    // 裁剪坐标Y
    public static short getClipY() { return clipY; }

    // 裁剪高度
    public static short getClipHeight() { return clipHeight; }

    // 裁剪宽度
    public static short getClipWidth() { return clipWidth; }

    // 调整裁剪窗口位置
    public static void setClipOrigin(int x, int y) {
        clipX = (short)x;
        clipY = (short)y;
    }

    // 恢复裁剪区域
    public static void resetClip(int w, int h) {
        // Arguments are ignored; the clip is always restored to 240 wide by 320 high.
        clipHeight = 320;
        clipWidth = 240;
    }

    // 初始化渲染器（参数不使用，固定3层）
    public static final void init(int maxLayers, int[] maxSprites) {
        // A second call returns here and keeps the existing queues. With one entry in maxSprites,
        // layers 1 and 2 reuse the previous size, so all three hold 100 slots.
        if (instance != null) return;
        int size = 100;
        maxLayers = 3;
        maxSprites = new int[] { 100 };
        instance = new Renderer();
        layers = new Shape[maxLayers][];
        layerCounts = new short[maxLayers];
        for (int i = 0; i < maxLayers; i++) {
            size = (i < maxSprites.length) ? maxSprites[i] : size;
            layers[i] = new Shape[size];
        }
    }

    public static void drawImage(short imageId, int x, int y, int srcX, int srcY, int srcW, int srcH, byte anchor, byte transform, int depth, int layer) {
        ImageShape s;
        (s = (ImageShape)ShapePool.obtain((byte)1)).load(imageId, x, y, srcX, srcY, srcW, srcH, anchor, transform);
        enqueue(s, layer, depth);
    }

    // 渲染帧精灵
    public static void drawSprite(Sprite spr, int x, int y, byte transform, int sequence, int frame, int depth, int unused) {
        ImageEffect s;
        (s = (ImageEffect)ShapePool.obtain((byte)7)).setup(spr, x, y, transform, sequence, frame);
        // Always drawn on layer 0; the last argument is not used.
        enqueue(s, 0, depth);
    }

    // 添加自定义精灵
    public static void addSprite(Shape spr, int depth, int layer) {
        enqueue(spr, layer, depth);
    }

    // 简化图片绘制
    public static void drawImage(int imageId, int x, int y, int srcX, int srcY, int srcW, int srcH, byte anchor, byte transform, int depth, int layer) {
        drawImage((short)imageId, x, y, srcX, srcY, srcW, srcH, anchor, transform, depth, layer);
    }
    public static void drawImage(int imageId, int x, int y, byte anchor, byte transform, int depth, int layer) {
        drawImage(imageId, x, y, 0, 0, -1, -1, anchor, transform, depth, layer);
    }
    public static void drawImage(int imageId, int x, int y, int depth, int layer) {
        // Anchor 20 is TOP | LEFT in MIDP Graphics.
        drawImage(imageId, x, y, (byte)20, (byte)0, depth, layer);
    }

    // 画线
    public static void drawLine(int x1, int y1, int x2, int y2, int color, int unused0, int unused1) {
        LineShape s;
        (s = (LineShape)ShapePool.obtain((byte)2)).setEndpoints(x1, y1, x2, y2, color);
        // Lines always go to layer 0 at depth 40; the last two arguments are not read.
        enqueue(s, 0, 40);
    }

    // 画矩形
    public static void drawRect(int x, int y, int w, int h, int color, boolean fill, byte anchor, int depth, int layer) {
        RectShape s;
        (s = (RectShape)ShapePool.obtain((byte)3)).setStyle(x, y, w, h, anchor, color, fill);
        enqueue(s, layer, depth);
    }

    // 填充裁剪区域
    public static void fillClip(int palette) {
        // The palette is not used.
        drawRect(clipX, clipY, clipWidth, clipHeight, 0, true, (byte)20, -32768, 0);
    }

    // 裁剪出范围
    public static void drawClip(int x, int y, int w, int h, byte anchor, int depth, int layer) {
        ClipShape s;
        (s = (ClipShape)ShapePool.obtain((byte)8)).setup(x, y, w, 60, (byte)20);
        enqueue(s, 1, 0);
    }

    // 渲染文本
    public static void drawText(String text, int x, int y, int color, byte anchor, int depth, int layer) {
        TextEffect s;
        (s = (TextEffect)ShapePool.obtain((byte)5)).setText(x, y, anchor, text, color, font);
        enqueue(s, layer, depth);
    }

    // 设置绘制字体
    public static void setFont(Font fnt) {
        font = fnt;
    }

    // 返回绘制字体
    public static Font getFont() {
        return font;
    }

    // 绘图排序
    public static final void sortLayers() {
        for (int z = 0; z < layers.length; z++) {
            Shape[] nodes = layers[z];
            int n = layerCounts[z];
            for (int i = 1; i < n; i++) {
                // Insertion sort, ascending by depth; the strict comparison keeps shapes of equal
                // depth in the order they were queued, and later entries are painted over earlier
                // ones.
                if (nodes[i].depth < nodes[i - 1].depth) {
                    Shape key = nodes[i];
                    int j = i - 1;
                    do { nodes[j + 1] = nodes[j]; } while (--j >= 0 && key.depth < nodes[j].depth);
                    nodes[j + 1] = key;
                }
            }
        }
    }

    // 渲染指定管线
    public static final void renderLayer(Graphics g, int layer) {
        for (int i = 0; i < layerCounts[layer]; i++) {
            layers[layer][i].draw(g, clipX, clipY);
        }
        // Clearing the count only drops the queue; the array slots still hold the old shapes until
        // they are overwritten.
        layerCounts[layer] = 0;
    }

    // 渲染
    public static final void render(Graphics g) {
        g.setClip(0, 0, clipWidth, clipHeight);
        g.setFont(font);
        for (int i = 0; i < layers.length; i++) {
            renderLayer(g, i);
        }
        // The pool is reset only after all layers are painted, since the queued shapes come from
        // it.
        ShapePool.reset();
    }

    // 刷新渲染器
    public static final void flush() {
        ShapePool.reset();
    }

    // 添加渲染节点到指定管线
    private static void enqueue(Shape spr, int layer, int depth) {
        // Culling calls overlaps, which also moves the shape's x and y to its top-left corner;
        // culled shapes are not counted.
        if (!spr.overlaps(clipX, clipY, clipWidth, clipHeight)) return;
        int n = layerCounts[layer]++;
        // Grows by 16 when the slot just taken is the last one: with 100 slots, filling index 99
        // raises the count to 100 and the array to 116, so a free slot always remains.
        if (layerCounts[layer] >= layers[layer].length) {
            Shape[] grown = new Shape[layers[layer].length + 16];
            for (int i = 0; i < layers[layer].length; i++) {
                grown[i] = layers[layer][i];
                layers[layer][i] = null;
            }
            layers[layer] = null;
            layers[layer] = grown;
        }
        layers[layer][n] = null;
        layers[layer][n] = spr;
        layers[layer][n].setDepth(depth);
    }

    // 画三角形
    public static void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int color, boolean fill, int unused0, int unused1) {
        TriangleEffect s;
        (s = (TriangleEffect)ShapePool.obtain((byte)6)).setTriangle((short)x1, (short)y1, (short)x2, (short)y2, (short)x3, (short)y3, color, fill);
        // Triangles always go to layer 0 at depth 15.
        enqueue(s, 0, 15);
    }

    // 裁剪窗口
    private static short clipX;
    private static short clipY;
    private static short clipHeight = 320;
    private static short clipWidth = 240;

    private static Renderer instance;

    // 渲染管线
    private static Shape[][] layers;

    private static short[] layerCounts;

    // 绘图默认字体
    protected static Font font = Font.getDefaultFont();
}
