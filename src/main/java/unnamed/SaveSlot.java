/*
 * Serves two separate jobs. An instance is a waitable script message with code 7 that becomes
 * ready once the last pressed key matches its stored key code. The static pair saveData and
 * loadData store an int array as a single little-endian byte record in a named MIDP record store
 * and read it back. Both report failure by returning false or null instead of throwing.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class SaveSlot implements Waitable, ScriptMessage {

	public final short getCode() {
		return 7;
	}

    public SaveSlot(int keyCode) {
        this.keyCode = keyCode;
    }

    public boolean isReady() {
        // Ready when the last key equals the key code given to the constructor.
        if (keyCode == main.GameCanvas.getLastKey()) {
            return true;
        }
        return false;
    }

    public SaveSlot() {
    }

    // 按小端序把int数组写入记录1
    public static boolean saveData(int[] data, String name) {
        if (data == null || name == null) {
            return false;
        }
        RecordStore store = null;
        try {
            // Four bytes per int, low byte first: 0x01020304 is written as 04 03 02 01.
            byte[] bytes = new byte[data.length << 2];
            int i = 0;
            while (i < data.length) {
                int j = 0;
                while (j < 4) {
                    bytes[(i << 2) + j] = (byte) (data[i] >>> (j << 3));
                    ++j;
                }
                ++i;
            }
            try {
                // Opening without create throws RecordStoreNotFoundException for a missing store,
                // handled below; an existing store has record 1 overwritten.
                store = RecordStore.openRecordStore(name, false);
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, bytes, 0, bytes.length);
                } else {
                    store.addRecord(bytes, 0, bytes.length);
                }
                store.closeRecordStore();
                // Nulling after close keeps the finally block from closing it a second time.
                store = null;
                return true;
            } catch (RecordStoreNotFoundException e) {
                // A new store's first record gets id 1, the id loadData reads.
                store = RecordStore.openRecordStore(name, true);
                store.addRecord(bytes, 0, bytes.length);
                store.closeRecordStore();
                store = null;
                return true;
            } catch (Exception e) {
                return false;
            }
        } catch (Exception e2) {
            return false;
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e3) {
                }
            }
        }
    }

    public static int[] loadData(String name) {
        RecordStore store = null;
        if (name != null) {
            try {
                store = RecordStore.openRecordStore(name, false);
                byte[] bytes = store.getRecord(1);
                store.closeRecordStore();
                store = null;
                // Bytes past the last multiple of four are dropped by the shift below; 9 bytes
                // give 2 ints.
                if (bytes.length < 4) {
                    return null;
                }
                int[] data = new int[bytes.length >> 2];
                int i = 0;
                while (i < data.length) {
                    data[i] = 0;
                    int j = 0;
                    while (j < 4) {
                        int index = (i << 2) + j;
                        int mask = 255;
                        int shift = j << 3;
                        mask <<= shift;
                        int value = bytes[index];
                        // Bytes are signed, so the mask cuts off sign extension: byte -1 shifted
                        // by 8 becomes 0xFFFFFF00 and masks to 0x0000FF00.
                        data[i] |= ((value << shift) & mask);
                        ++j;
                    }
                    ++i;
                }
                return data;
            } catch (RecordStoreNotFoundException e) {
            } catch (Exception e2) {
            } finally {
                if (store != null) {
                    try {
                        store.closeRecordStore();
                    } catch (Exception e3) {
                    }
                }
            }
        }
        // A null name or any failure to open or read ends here with null.
        return null;
    }

    private int keyCode;
}
