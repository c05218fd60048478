package com.alreza.android.netty;

import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.coop.wild.web.api.frontend.idea.req.AppWxLoginReq;
import com.alreza.coop.wild.web.api.frontend.idea.resp.AppWxLoginResp;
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

    /** Signs in through AppWxLoginReq, as the login screen does; uploads need a session. */
    private static void signIn() {
        AppDriver.backend();
        AppWxLoginReq req = new AppWxLoginReq();
        req.openid = "upload-test";
        final AppWxLoginResp[] resp = new AppWxLoginResp[1];
        Netty.sendReq(req).done(new NtResolve<AppWxLoginResp>() {
            @Override
            public void resolve(AppWxLoginResp r, NettyTask task) {
                resp[0] = r;
            }
        });
        assertTrue(AppDriver.waitFor(() -> resp[0] != null, 10000));
        Netty.uid = resp[0].userInfo.uid;
        Netty.uses = resp[0].uses;
    }

    private static File file(byte[] bytes) throws Exception {
        File f = File.createTempFile("upload", ".mp3");
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(bytes);
        }
        return f;
    }

    @Test
    public void uploadResolvesWithResIdAndUrlThatServesTheBytes() throws Exception {
        signIn();
        byte[] bytes = "voice-bytes-\u4f5c\u4e1a".getBytes(StandardCharsets.UTF_8);
        String[] out = upload("TopicVoice", file(bytes).getPath());
        assertNull(out[1]);
        JSONObject o = new JSONObject(out[0]);
        assertTrue(Long.parseLong(o.optString("resId", "-1")) > 0);
        try (Response r = Netty.okHttpClient.newCall(new Request.Builder().url(o.optString("url")).build()).execute()) {
            assertArrayEquals(bytes, r.body().bytes());
        }
    }

    @Test
    public void failuresRejectWithTheMessageCallersToast() throws Exception {
        signIn();
        String[] missing = upload("TopicImg", new File("/no/such/file.jpg").getPath());
        assertNull(missing[0]);
        assertEquals("文件不存在", missing[1]);

        // UploadAuthReq refused: its retMsg
        String[] refused = upload("NoSuchScene", file(new byte[]{1}).getPath());
        assertNull(refused[0]);
        assertTrue(refused[1], refused[1].contains("NoSuchScene"));

        // the upload itself refused (empty file): the reply's retMsg
        String[] empty = upload("TopicImg", file(new byte[0]).getPath());
        assertNull(empty[0]);
        assertEquals("文件为空", empty[1]);
    }
}
