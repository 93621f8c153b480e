/*
 * Hands out queued messages in order as a MessageSource, flattening any entry that is itself an
 * EventQueue. Such an entry's messages come in place before the outer queue moves on. clear
 * rewinds the index. A nested queue marked finished rewinds itself the next time it is asked.
 */
package unnamed;

import java.util.Vector;

public final class EventQueue implements MessageSource {
    private Vector items = new Vector();
    private int index;
    // 0: not started, 1: running, 2: finished and rewound on next use
    private byte state = 0;
    private boolean started = true;

    public EventQueue() {
    }

    /**
     * State 2 rewinds through clear and loops back to state 0, which starts running when started
     * is set.
     */
    private boolean canAdvance() {
        retry : while (true) {
            switch (this.state) {
                case 1: {
                    return true;
                }
                case 2: {
                    this.clear();
                    continue retry;
                }
                case 0: {
                    if (this.started) {
                        this.state = 1;
                        return true;
                    }
                }
            }
            break;
        }
        return false;
    }

    /**
     * Once index passes the end this keeps returning null until clear resets it.
     */
    public final ScriptMessage nextMessage() {
        while (this.canAdvance() && this.index < this.items.size()) {
            Object entry = this.items.elementAt(this.index);
            if (entry instanceof EventQueue) {
                ScriptMessage nested = ((EventQueue)entry).nextMessage();
                if (nested != null) {
                    return nested;
                }
                ((EventQueue)entry).state = 2;
                ++this.index;
                continue;
            }
            ++this.index;
            return (ScriptMessage)entry;
        }
        return null;
    }

    public final void clear() {
        this.index = 0;
        this.state = 0;
    }

    public final void add(ScriptMessage item) {
        this.items.addElement(item);
    }
}
