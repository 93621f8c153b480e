package unnamed;

/**
 * 提供 short 编码的接口。
 */
public interface ShortProvider {
    /**
     * Returns a short code.
     */
    short getCode();
}
