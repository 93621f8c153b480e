package unnamed;

/**
 * Only the amount is kept; the type argument is ignored.
 */
public final class Token implements ShortProvider {

    public byte state = 0;
    public int amount;

    /**
     * Fixed code identifying this kind of provider.
     */
    public final short getCode() {
        return 3;
    }

    public Token(byte type, int amount) {
        this.amount = amount;
    }

}
