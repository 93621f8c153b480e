/*
 * Holds a box, an anchor and a sort depth for anything the renderer queues. overlaps first
 * rewrites the box to a top-left anchor, so the collision test and the later draw both see
 * top-left coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// 可绘制精灵基类
public abstract class Shape {

    public abstract void draw(Graphics g, int x, int y);

    // 碰撞检测
    public boolean overlaps(int x, int y, int w, int h) {
        this.applyAnchor();
        return MathUtil.collides(this.x, this.y, this.width, this.height, x, y, w, h, this.anchor);
    }

    // 设置排序深度
    public void setDepth(int depth) {
        this.depth = depth;
    }

    // 按锚点调整坐标
    protected final void applyAnchor() {
        if (this.anchor == 20) return;
        // The cases are MIDP anchor sums: 24 is TOP|RIGHT, 36 BOTTOM|LEFT, 40 BOTTOM|RIGHT; width
        // 30 with anchor 24 at x 100 becomes x 70. Other values leave x and y alone but still end
        // as 20.
        switch (this.anchor) {
            case Graphics.HCENTER:
                this.x -= this.width >> 1;
                break;
            case Graphics.VCENTER:
                this.y -= this.height >> 1;
                break;
            case 3:
                this.x -= this.width >> 1;
                this.y -= this.height >> 1;
                break;
            case 24:
                this.x -= this.width;
                break;
            case 36:
                this.y -= this.height;
                break;
            case 40:
                this.x -= this.width;
                this.y -= this.height;
                break;
        }
        this.anchor = 20;
    }

    // 设置边界
    protected final void setBounds(int x, int y, int w, int h, byte anchor) {
        this.x = (short)x;
        this.y = (short)y;
        this.width = (short)w;
        this.height = (short)h;
        this.anchor = anchor;
    }

    protected short x;
    protected short y;
    protected short width;
    protected short height;
    protected byte anchor = 20;
    protected int depth;
}
