/*
 * Checks that uploading a path with no file behind it reaches the reject callback with "文件不存在" and
 * never the resolve callback. Robolectric runs the app code, and AppDriver.waitFor idles the main
 * looper until either callback has written its slot.
 */
package com.alreza.android.netty;

import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.fmk.task.CommonTask;
import com.alreza.dolearn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Netty.uploadFile refuses a file that is not there before asking anything, with the message
 * its callers toast.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTest {

    @Test
    public void missingFileRejectsWithTheMessageCallersToast() {
        // Slot 0 holds resolve data, slot 1 the reject message; whichever is set first ends the
        // wait.
        final String[] out = new String[2];
        Netty.uploadFile("TopicImg", "1001", "/no/such/file.jpg").done(new CommonResolve() {
            @Override
            public CommonTask resolve(String data) {
                out[0] = data;
                return null;
            }
        }, new CommonReject() {
            @Override
            public CommonTask reject(int code, String msg, String detail) {
                out[1] = msg;
                return null;
            }
        });
        // Fails if neither callback runs within 5 seconds.
        assertTrue(AppDriver.waitFor(() -> out[0] != null || out[1] != null, 5000));
        assertNull(out[0]);
        assertEquals("文件不存在", out[1]);
    }
}
