/*
 * Reports message code 9 and the fixed image directory path.
 */
package unnamed;

public class ImageSource implements ScriptMessage {

    public final short getCode() {
        return 9;
    }

    public String getImageDir() {
        return "/images/";
    }
}
