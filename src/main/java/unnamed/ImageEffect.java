package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImageEffect extends Sprite2
{

    public ImageEffect()
    {
    }

    public final void setup(Sprite sprite, int x, int y, byte index, int start, int end)
    {
        setBounds(x, y, 0, 0, anchor);
        image = sprite;
        frameIndex = index;
        // An end of -1 means a single fixed frame; any other value animates the sequence between
        // start and end.
        isStatic = end == -1;
        frameStart = start;
        frameEnd = end;
        sprite.setSequence(start);
    }

    /**
     * Always reports an overlap, so the effect is never culled.
     */
    public final boolean overlaps(int x, int y, int width, int height)
    {
        update();
        return true;
    }

    // Does nothing: the sprite's owner advances its animation.
    public final void update()
    {
    }

    public final void draw(Graphics graphics, int offsetX, int offsetY)
    {
        if(isStatic)
        {
            image.drawFrame(graphics, x - offsetX, y - offsetY, frameIndex);
        } else
        {
            image.drawFrameIndex(graphics, x - offsetX, y - offsetY, frameIndex, image.getSequenceValue(frameStart, frameEnd));
        }
    }

    private Sprite image;

    private byte frameIndex;

    private int frameEnd;

    private int frameStart;

    private boolean isStatic;
}
