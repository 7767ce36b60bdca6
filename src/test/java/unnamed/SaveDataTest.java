/*
 * Checks the 4-byte big-endian int form used for saved values, and a SaveStore's add, read,
 * overwrite and the record count.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.util.MemoryRecordStoreManager;

/** The int/byte conversion every saved score and setting goes through, and the record store. */
public class SaveDataTest {

    @BeforeClass
    public static void recordStore() {
        // Record stores are kept in memory here, so each test run starts with empty stores.
        new Headless();
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager());
    }

    @Test
    public void intsSurviveTheByteForm() {
        // 511 is 0x000001FF, so the bytes are 0, 0, 1 and 0xFF, which a signed byte holds as -1;
        // the values -1 and MIN_VALUE cover the sign bit.
        assertArrayEquals(new byte[] {0, 0, 1, -1}, Draw.intToBytes(511));
        int[] values = {0, 511, 123456789, -1, Integer.MIN_VALUE};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], Draw.bytesToInt(Draw.intToBytes(values[i])));
        }
    }

    @Test
    public void recordsAreWrittenAndReadBack() {
        // The first add returns ID 1. A second SaveStore on the same name reads that record back,
        // so the data sits in the named store, and writeRecord replaces it without raising the
        // count.
        SaveStore store = new SaveStore("xyyscore");
        assertEquals(0, store.getRecordCount());
        assertEquals(1, store.addRecord(Draw.intToBytes(4200)));
        assertEquals(4200, Draw.bytesToInt(new SaveStore("xyyscore").readRecord(1)));
        store.writeRecord(1, Draw.intToBytes(-7));
        assertEquals(-7, Draw.bytesToInt(store.readRecord(1)));
        assertEquals(1, store.getRecordCount());
    }

    @Test
    public void storeNamesOverTheLimitAreRefused() {
        // MIDP limits record store names to 32 characters, so an add here gives -1 and a write
        // gives false.
        SaveStore store = new SaveStore("a-name-longer-than-thirty-two-chars");
        assertEquals(-1, store.addRecord(new byte[] {1}));
        assertFalse(store.writeRecord(1, new byte[] {1}));
    }
}
