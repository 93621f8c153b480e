package unnamed;

/**
 * Each method returns true when the message was consumed, which ends ActionStream's dispatch loop.
 */
public interface MessageVisitor {
    public boolean visitToken(Token token);

    public boolean visitFixedValue(FixedValue value);

    public boolean visitItemMessage(ItemMessage message);

    public boolean visitMessage(ShortProvider message);
}
