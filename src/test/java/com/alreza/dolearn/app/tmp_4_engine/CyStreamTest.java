/*
 * Writes one value of each kind with CyStreamCreator, then reads them back with CyStreamParser in
 * the same order. It checks the raw bytes of the first three values and each round-tripped value,
 * then what the parser returns once its data is used up.
 */
package com.alreza.dolearn.app.tmp_4_engine;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** What CyStreamCreator writes (big-endian), CyStreamParser reads back in the same order. */
public class CyStreamTest {
    @Test
    public void writeThenReadBack() {
        CyStreamCreator w = new CyStreamCreator();
        w.writeByte((byte) 7);
        w.writeShort((short) -2);
        w.writeInt(0x01020304);
        w.writeLong(765347646775296L);
        w.writeDouble(3.25);
        w.writeUTF("得乐 ok");
        w.writeArray(new byte[]{9, 8, 7});
        // getData() is called before bye(); from here on only this array is used.
        byte[] data = w.getData();
        w.bye();
        // Big-endian prefix: byte 7; short -2 is 0xFFFE, giving -1, -2; int 0x01020304 gives 1, 2,
        // 3, 4.
        assertArrayEquals(new byte[]{7, -1, -2, 1, 2, 3, 4}, java.util.Arrays.copyOf(data, 7));

        CyStreamParser r = new CyStreamParser(data);
        assertEquals(7, r.readByte());
        assertEquals(-2, r.readShort());
        assertEquals(0x01020304, r.readInt());
        assertEquals(765347646775296L, r.readLong());
        assertEquals(3.25, r.readDouble(), 0);
        assertEquals("得乐 ok", r.readUTF());
        byte[] tail = new byte[3];
        r.readIntoArray(tail);
        assertArrayEquals(new byte[]{9, 8, 7}, tail);
        // data used up
        assertEquals(-1, r.readInt());
        assertNull(r.readUTF());
        r.bye();
    }
}
