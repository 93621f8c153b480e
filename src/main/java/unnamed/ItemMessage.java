package unnamed;

/**
 * Message code 6 carries either text or a position, depending on which constructor was used.
 */
public final class ItemMessage implements ShortProvider {
    public byte kind;
    public String text;
    public Position payload;

    public final short getCode() {
        return 6;
    }

    public ItemMessage(byte kind, Position payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public ItemMessage(byte kind, String text) {
        this.kind = kind;
        this.text = text;
    }
}
