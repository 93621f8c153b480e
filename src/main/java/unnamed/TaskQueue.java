/*
 * A cooperative scheduler for ActionStream tasks on a scene. runTasks selects a stream that can
 * proceed, searching from the end of the queue, dispatches it against the scene, and requeues it
 * if it is not finished. It is also a ScriptMessage with code 5, and it offers a static splitter
 * that turns a UTF-8 stream into lines.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class TaskQueue implements ScriptMessage {
    private MessageVisitor scene;
    private Vector queue;
    private ActionStream current;
    private boolean running;

    public final short getCode() {
        return 5;
    }

    public TaskQueue() {
    }

    /**
     * Splits only on CR LF, so a bare LF stays inside a line. A trailing CR LF adds no empty last
     * line, and an empty stream gives zero lines. An IOException gives its message as the only
     * element, and an unsupported encoding gives null.
     */
    public static String[] readLines(InputStream in) {
        String[] result = null;

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(in.available());
            // The buffer holds at least 1024 bytes.
            byte[] buf = new byte[Math.max(1024, in.available())];

            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }

            bos.close();
            String text = new String(bos.toByteArray(), "UTF-8");

            Vector lines = new Vector();

            int i;
            int end;
            for (i = 0; i < text.length(); i = end + 2) {
                end = text.indexOf("\r\n", i);
                if (end == -1) {
                    end = text.length();
                }

                lines.addElement(text.substring(i, end));
            }

            result = new String[lines.size()];
            lines.copyInto(result);
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
            result = new String[]{e.getMessage()};
        }

        return result;
    }

    public TaskQueue(MessageVisitor scene) {
        this.scene = scene;
        this.reset();
    }

    public void addTask(ActionStream task) {
        this.queue.addElement(task);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Each call dispatches at most once. A dispatch that returns true keeps the stream as current
     * for the next call. Otherwise the stream is requeued at the end unless finished, and the call
     * returns.
     */
    public void runTasks() {
        while (this.running) {
            if (this.current != null) {
                if (this.current.dispatch(this.scene)) {
                    return;
                }

                // The result of canProceed is not used here; only isFinished decides whether to
                // requeue.
                this.current.canProceed();
                if (!this.current.isFinished()) {
                    this.queue.addElement(this.current);
                }

                this.current = null;
                return;
            }

            // Scanning from the end means a stream just requeued is checked first; a stream found
            // here is dispatched in the same call on the next pass of the loop.
            for (int i = this.queue.size() - 1; i >= 0 && this.running; --i) {
                ActionStream stream;
                if ((stream = (ActionStream) this.queue.elementAt(i)).canProceed()) {
                    this.current = stream;
                    this.queue.removeElementAt(i);
                    break;
                }
            }

            if (this.current == null) {
                return;
            }
        }

    }

    /**
     * The constructor that takes a scene calls this; with the no-argument constructor the queue
     * stays null until reset runs.
     */
    public void reset() {
        this.running = true;
        if (this.queue == null) {
            this.queue = new Vector();
        } else {
            this.queue.removeAllElements();
        }

        this.current = null;
    }
}
