/*
 * Round-trip check of the stream writer and parser. runTestDemo runs selfTest on a daemon thread
 * and logs OK, FAILED or any error thrown.
 */
package com.alreza.dolearn.app;

import com.alreza.dolearn.app.tmp_4_engine.CyStreamCreator;
import com.alreza.dolearn.app.tmp_4_engine.CyStreamParser;
import com.orhanobut.logger.Logger;

import java.util.Arrays;

/**
 * 引擎自检：在后台线程里用CyStreamCreator写一组数据，再用CyStreamParser按同样顺序读回比对，结果只写日志。
 */
public class CyEngine {

    public static void runTestDemo() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.w("CyEngine stream self-test %s", selfTest() ? "OK" : "FAILED");
                } catch (Throwable e) {
                    Logger.e(e, "CyEngine stream self-test error");
                }
            }
        }, "CyEngineTestDemo");
        // Daemon, so the check never keeps the process alive on its own.
        t.setDaemon(true);
        t.start();
    }

    /**
     * 写入再读回，逐项比较
     */
    static boolean selfTest() {
        byte[] raw = {1, 2, 3, 4};
        CyStreamCreator creator = new CyStreamCreator();
        // The write order here must match the read order below, one value of each type.
        creator.writeByte((byte) 0x7f);
        creator.writeShort((short) -2);
        creator.writeInt(0x12345678);
        creator.writeLong(Long.MAX_VALUE - 1);
        creator.writeDouble(3.25);
        creator.writeUTF("多学dolearn");
        creator.writeArray(raw);
        byte[] data = creator.getData();
        creator.bye();
        if (data == null) return false;

        CyStreamParser parser = new CyStreamParser(data);
        byte[] back = new byte[raw.length];
        // The chain stops at the first mismatch; ok is then false, so the final result is false
        // whatever the array read gives.
        boolean ok = parser.readByte() == (byte) 0x7f
                && parser.readShort() == (short) -2
                && parser.readInt() == 0x12345678
                && parser.readLong() == Long.MAX_VALUE - 1
                && parser.readDouble() == 3.25
                && "多学dolearn".equals(parser.readUTF());
        // Read last because the array was written last.
        parser.readIntoArray(back);
        parser.bye();
        // Both the value checks and the array contents must match.
        return ok && Arrays.equals(raw, back);
    }
}
