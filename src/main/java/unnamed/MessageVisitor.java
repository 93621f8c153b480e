/*
 * Callbacks dispatch uses per message kind; each returns whether it handled the message.
 */
package unnamed;

public interface MessageVisitor {
    public boolean visitWait(WaitEvent wait);

    public boolean visitStageChange(StageChange change);

    public boolean visitCameraMove(CameraMove message);

    public boolean visitMessage(ScriptMessage message);
}
