package unnamed;

/**
 * <p>
 * Title:项目持有
 * </p>
 */
interface MessageSource {
    /**
     * Holders hand out their item as a ShortProvider and can clear it.
     */
    ShortProvider getItem();
    void clear();
}
