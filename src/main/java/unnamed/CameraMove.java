package unnamed;

/**
 * Message code 6 aims the camera at a named actor or at a position, depending on which constructor
 * was used.
 */
public final class CameraMove implements ScriptMessage {
    public byte kind;
    public String actorName;
    public Position position;

    public final short getCode() {
        return 6;
    }

    /**
     * Each constructor sets only one target field, and the other stays null.
     */
    public CameraMove(byte kind, Position position) {
        this.kind = kind;
        this.position = position;
    }

    public CameraMove(byte kind, String actorName) {
        this.kind = kind;
        this.actorName = actorName;
    }
}
