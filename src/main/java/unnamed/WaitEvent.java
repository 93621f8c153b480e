package unnamed;

/**
 * Pauses the script for amount ticks; only the amount is kept, the type argument is ignored and
 * the wait mode stays 0.
 */
public final class WaitEvent implements ScriptMessage {

    public byte mode = 0;
    public int amount;

    /**
     * Fixed code identifying this kind of provider.
     */
    public final short getCode() {
        return 3;
    }

    public WaitEvent(byte type, int amount) {
        // amount is not checked, so zero or negative values are stored as given.
        this.amount = amount;
    }

}
