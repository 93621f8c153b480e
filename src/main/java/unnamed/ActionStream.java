/*
 * Runs a MessageSource as a series of passes and feeds its messages to a MessageVisitor. A pass
 * starts when the Waitable reports ready, or at once when looping. It ends when the source returns
 * null. The next canProceed call then spends one pass from count, clears the source and waits
 * again. dispatch calls canProceed before each message, so that state machine gates every message.
 */
package unnamed;

/**
 * Runs a MessageSource up to count passes, each pass started by a Waitable or started at once when
 * looping.
 */
public final class ActionStream {
    private Waitable source;
    /**
     * Passes left; zero means finished, and a negative count is never decremented, so it never
     * reaches zero.
     */
    private int count;
    private MessageSource stream;
    // 0: waiting, 1: running, 2: stream exhausted
    private byte state;
    private boolean looping;

    private ActionStream(Waitable source, MessageSource stream, int count, String label) {
        this.source = source;
        this.stream = stream;
        this.count = count;
        this.state = 0;
    }

    public ActionStream(Waitable source, MessageSource stream, int count) {
        this(source, stream, count, null);
    }

    private ActionStream(boolean looping, MessageSource stream, int count, String label) {
        this.looping = looping;
        this.stream = stream;
        this.count = count;
        this.state = 0;
    }

    public ActionStream(boolean looping, MessageSource stream, int count) {
        this(true, stream, 1, null);
    }

    final boolean isFinished() {
        if (this.count == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true while a pass runs. An ended pass (state 2) is settled and rechecked in the same
     * call, so a ready Waitable starts the next pass without an extra call.
     */
    final boolean canProceed() {
        retry: while (true) {
            switch (this.state) {
                case 0: {
                    if (this.count == 0) {
                        return false;
                    }
                    // Without looping, a pass needs a non-null Waitable that is ready; otherwise
                    // the stream stays in state 0 and this returns false.
                    if (this.looping ? true : this.source != null && this.source.isReady()) {
                        this.state = 1;
                        return true;
                    }
                    break;
                }
                case 1: {
                    return true;
                }
                case 2: {
                    if (this.count > 0) {
                        --this.count;
                    }
                    this.stream.clear();
                    this.state = 0;
                    continue retry;
                }
            }
            break;
        }
        return false;
    }

    /**
     * Returns true once the visitor accepts a message. It returns false when the stream is waiting
     * or finished, or when the current pass has just run out of messages.
     */
    final boolean dispatch(MessageVisitor visitor) {
        boolean handled;
        ScriptMessage message = null;
        do {
            message = null;
            // When canProceed is false nothing is fetched, so message stays null and dispatch
            // returns false.
            if (this.canProceed() && (message = this.stream.nextMessage()) == null) {
                this.state = 2;
            }
            if (message == null) {
                return false;
            }
            // Codes 1, 2, 5, 7, 8 and 9 count as unhandled, so the loop drops them and fetches the
            // next message.
            switch (message.getCode()) {
                case 1:
                case 2: {
                    handled = false;
                    break;
                }
                case 3: {
                    handled = visitor.visitWait((WaitEvent) message);
                    break;
                }
                case 4: {
                    handled = visitor.visitStageChange((StageChange) message);
                    break;
                }
                case 5: {
                    handled = false;
                    break;
                }
                case 6: {
                    handled = visitor.visitCameraMove((CameraMove) message);
                    break;
                }
                case 7:
                case 8:
                case 9: {
                    handled = false;
                    break;
                }
                default:
                    handled = visitor.visitMessage(message);
            }
        } while (!handled);
        return true;
    }
}
