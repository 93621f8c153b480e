package unnamed;

/**
 * <p>
 * Title:项目持有
 * </p>
 */
interface MessageSource {
    /**
     * Sources hand out their next ScriptMessage and can clear it.
     */
    ScriptMessage nextMessage();
    /**
     * Implementers decide what clear drops, and the interface fixes only the two calls.
     */
    void clear();
}
