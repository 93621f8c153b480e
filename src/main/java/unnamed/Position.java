/*
 * A mutable x, y pair; the two-argument constructor sets x and always puts posY at 220.
 */
package unnamed;

/**
 * <p>
 * Title:位置层（x,y）
 * </p>
 */
public final class Position {
    public int posX;
    public int posY;


    public Position() {
    }

    public Position(int posX, int unused) {
        this.posX = posX;
        posY = 220;
    }
}
