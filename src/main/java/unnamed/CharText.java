/*
 * Holds a line of text as parallel arrays: one character, one style byte and one width weight per
 * visible character. The constructor strips "$" markers and records the style they set for the
 * characters after them, and gives every character the same weight from TextPager.charWidth. split
 * cuts the text into fixed-size CharText pieces through the private substring copy, and setPalette
 * swaps a shared colour table kept alongside the text.
 */
package unnamed;

public final class CharText
{
    
    /**
     * chars, styles and weights always have the same length, one entry per character left after
     * markers are stripped.
     */
    public char[]   chars;
    public byte[]   styles;
    public byte[]   weights;
    
    /**
     * Sum of weights, which is the length times TextPager.charWidth for text built by the public
     * constructor.
     */
    private int totalWeight;

    public static int[] palette = {0xffffff, 0x0, 0xff0000, 0xffff00, 0xec8600};
    public static void setPalette(int[] palette)
    {
        // A null argument keeps the current palette.
        if (palette != null)
        {
            CharText.palette = palette;
        }
    }
    
    private CharText()
    {
        
    }
    
    public CharText(String str)
    {        
        // The buffers are sized to the raw string and trimmed to j afterwards, because markers
        // make the stripped text shorter.
        char[] src = str.toCharArray();
        char[] charBuf = new char[str.length()];
        byte[] styleBuf = new byte[str.length()];
        int j = 0;
        
        byte style = 0;        
        
        // "$" followed by a digit switches the style of the following characters
        for (int i = 0; i < src.length; i++)
        {
            if (src[i] == '$')
            {
                i++;
                // The digit's offset from '0' becomes the style, so "$2ab" yields chars "ab" with
                // styles 2 and 2; text before any marker gets style 0.
                style = (byte)(src[i] - '0');
            }
            else
            {
                charBuf[j] = src[i];
                styleBuf[j] = style;
                j++;
            }
        }
        
        this.chars = new char[j];
        this.styles = new byte[j];
        this.weights = new byte[j];
        System.arraycopy(charBuf, 0, this.chars, 0, j);
        System.arraycopy(styleBuf, 0, this.styles, 0, j);
        
        totalWeight = 0;
        for (int i = 0; i < weights.length; i++)
        {
            this.weights[i] = TextPager.charWidth;
            totalWeight += weights[i];
        }
        
    }

    public final int length()
    {
        return chars.length;
    }
        
    private CharText substring(int start, int end)
    {
        CharText piece = new CharText();
        
        // An end below start means "to the end of the text".
        if (end < start) end = chars.length;
        if (end > chars.length) throw new ArrayIndexOutOfBoundsException();
        
        int len = end - start;
        
        piece.styles = new byte[len];
        piece.chars = new char[len];
        piece.weights = new byte[len];
        
        System.arraycopy(this.styles, start, piece.styles, 0, len);        
        System.arraycopy(this.chars, start, piece.chars, 0, len);
        System.arraycopy(this.weights, start, piece.weights, 0, len);             
        
        return piece;
    }
    
    public final CharText[] split(int length)
    {
        // The count is rounded up, so 10 characters split by 4 give 3 pieces of 4, 4 and 2
        // characters.
        int pieceCount = chars.length / length;
        if (chars.length % length != 0) pieceCount++;

        // Empty text still yields one piece, a single space, so callers always get a non-empty
        // array.
        if (pieceCount == 0) return new CharText[] { new CharText(" ") };
        
        CharText[] pieces = new CharText[pieceCount];
        int idx = 0;
        for (int i = 0; i < chars.length; i+=length)
        {
            pieces[idx++] = substring(i, Math.min(i+length, chars.length));
        }

        return pieces;
    }    

    public final String toString()
    {
        return new String(chars);
    }
    
}
