package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImageEffect extends Shape
{

    public ImageEffect()
    {
    }

    public final void setup(Sprite sprite, int x, int y, byte transform, int sequence, int frame)
    {
        setBounds(x, y, 0, 0, anchor);
        image = sprite;
        this.transform = transform;
        // A frame of -1 draws the sprite's own current frame; any other value draws that frame of
        // the given sequence.
        useCurrentFrame = frame == -1;
        this.sequence = sequence;
        this.frame = frame;
        sprite.setSequence(sequence);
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
        if(useCurrentFrame)
        {
            image.drawFrame(graphics, x - offsetX, y - offsetY, transform);
        } else
        {
            image.drawFrameIndex(graphics, x - offsetX, y - offsetY, transform, image.getSequenceValue(sequence, frame));
        }
    }

    private Sprite image;

    private byte transform;

    private int frame;

    private int sequence;

    private boolean useCurrentFrame;
}
