package com.alreza.android.netty;

import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.dolearn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Netty.uploadFile against the backend stand-in: the reply callers read (resId, url) and the
 * message callers toast on failure.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTest {

    /** [resolved data, reject message] */
    private static String[] upload(String scene, String path) {
        final String[] out = new String[2];
        Netty.uploadFile(scene, "1001", path).done(new CommonResolve() {
            @Override
            public CommonTask resolve(String data) {
                out[0] = data;
                return null;
            }
        }, new CommonReject() {
            @Override
            public CommonTask reject(int code, String msg, String detail) {
                out[1] = msg == null ? "" : msg;
                return null;
            }
        });
        assertTrue("upload did not finish", AppDriver.waitFor(() -> out[0] != null || out[1] != null, 20000));
        return out;
    }

    @Test
    public void uploadResolvesWithResIdAndUrlThatServesTheBytes() throws Exception {
        AppDriver.backend();
        byte[] bytes = "voice-bytes-\u4f5c\u4e1a".getBytes(StandardCharsets.UTF_8);
        File f = File.createTempFile("up", ".mp3");
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(bytes);
        }

        String[] out = upload("TopicVoice", f.getPath());
        assertNull(out[1]);
        JSONObject o = new JSONObject(out[0]);
        assertTrue(Long.parseLong(o.optString("resId", "-1")) > 0);
        try (Response r = Netty.okHttpClient.newCall(new Request.Builder().url(o.optString("url")).build()).execute()) {
            assertArrayEquals(bytes, r.body().bytes());
        }
    }

    @Test
    public void missingFileRejectsWithMessage() {
        AppDriver.backend();
        String[] out = upload("TopicImg", new File("/no/such/file.jpg").getPath());
        assertNull(out[0]);
        assertEquals("文件不存在", out[1]);
    }
}
