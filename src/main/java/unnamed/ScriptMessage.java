package unnamed;

/**
 * 提供 short 编码的接口。
 */
public interface ScriptMessage {
    /**
     * Returns a short code.
     */
    short getCode();
}
