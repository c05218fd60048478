/*
 * Runs a whole upload synchronously on the thread that calls start. readFileInfo fills config,
 * start copies config into an UploadAuthReq and blocks on a latch until the gateway answers, and
 * postFile then sends the file and calls back on the same thread. Every failure goes through fail,
 * which logs and calls reject. The answer arrives on the main thread, so start must not run there,
 * or the wait could only end by cyError or the deadline.
 */
package com.alreza.android.netty.element;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.alreza.android.fmk.task.CommonTask;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.web.api.frontend.gate.req.UploadAuthReq;
import com.alreza.coop.wild.web.api.frontend.gate.resp.UploadAuthResp;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传任务（Netty.uploadFile）：
 * 1. 读文件名、大小，图片/视频再读宽高；
 * 2. 发UploadAuthReq取上传地址；
 * 3. 把文件原样POST到该地址；
 * 4. 成功resolve {"resId","url","fileSize"}，失败reject(code, 提示文字, 详情)。
 * 在AsyncTask后台线程执行，回调也在该线程。
 */
public class UploadTask extends CommonTask {
    /**
     * The file is sent as raw bytes in the body, not as multipart.
     */
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");
    private static final long AuthTimeoutSec = 60;
    private final String filePath;
    /**
     * The constructor sets scene and id, and readFileInfo adds the file data. start reads both for
     * the auth request, and fileSize again for the result.
     */
    private final UploadConfig config = new UploadConfig();

    public UploadTask(String sceneType, String idStr, String filePath) {
        this.filePath = filePath;
        config.sceneType = sceneType;
        config.idStr = idStr;
    }

    @Override
    public CommonTask start() {
        // A null or empty path, a missing file or a directory fails with -1 before any network
        // call.
        File file = StringUtil.isEmpty(filePath) ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            fail(-1, "文件不存在", filePath);
            return null;
        }
        readFileInfo(file);

        UploadAuthReq req = new UploadAuthReq();
        req.fileName = config.fileName;
        req.fileLen = config.fileLen;
        // fileSizeStr carries the exact 64-bit size, while fileLen is clamped to int.
        req.fileSizeStr = String.valueOf(config.fileSize);
        req.resW = config.resW;
        req.resH = config.resH;
        req.type = config.sceneType;
        req.idStr = config.idStr;

        // NettyTask把结果投递到主线程，这里在后台线程等它。
        // 服务端回CyError时NettyTask已自行提示，且不回调，只设cyError：此时不再提示，直接结束
        final UploadAuthResp[] authResp = new UploadAuthResp[1];
        // One-element arrays let the anonymous callbacks hand values back to this thread; either
        // callback releases the latch.
        final String[] authErr = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        NettyTask authTask = Netty.sendReq(req);
        authTask.done(new NtResolve<UploadAuthResp>() {
            @Override
            public void resolve(UploadAuthResp resp, NettyTask task) {
                authResp[0] = resp;
                latch.countDown();
            }
        }, new NtReject() {
            @Override
            public void reject(String errMapping, Exception e, NettyTask t) {
                authErr[0] = errMapping;
                latch.countDown();
            }
        });
        long deadline = System.currentTimeMillis() + AuthTimeoutSec * 1000;
        try {
            // Polls every 200 ms so that cyError, which ends the request without a callback, and
            // the 60 s deadline are both noticed. If nothing arrives, the loop runs about 300
            // times before failing with 服务超时.
            while (!latch.await(200, TimeUnit.MILLISECONDS)) {
                if (authTask.cyError != null) {
                    // The message is null because NettyTask has already shown the notice; only the
                    // code and the server text are passed on.
                    fail(authTask.cyError.errorCode, null, authTask.cyError.msg);
                    return null;
                }
                if (System.currentTimeMillis() > deadline) {
                    fail(-1, "服务超时", "UploadAuthReq");
                    return null;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt of this thread is treated as a cancelled upload.
            fail(-1, "上传已取消", "UploadAuthReq");
            return null;
        }
        UploadAuthResp auth = authResp[0];
        if (auth == null) {
            // The reject path's error mapping becomes the message, with a generic fallback when it
            // is null.
            fail(-1, authErr[0] != null ? authErr[0] : "上传授权失败", "UploadAuthReq");
            return null;
        }
        if (auth.retCode != 0) {
            // A non-zero gateway retCode is passed through as the reject code.
            fail(auth.retCode, auth.retMsg, "UploadAuthReq");
            return null;
        }
        if (StringUtil.isEmpty(auth.url)) {
            fail(-1, "上传地址为空", "UploadAuthResp");
            return null;
        }

        // postFile blocks, so the callbacks below have already run when start returns.
        postFile(auth.url, file, new ResponseCallBack() {
            @Override
            public void OnFail(String bodyError, String url, int code) {
                fail(code, "上传失败", bodyError);
            }

            @Override
            public void OnSuccess(String body, String url) {
                JSONObject ret;
                try {
                    ret = new JSONObject(body);
                } catch (Exception e) {
                    fail(-1, "上传返回数据错误", body);
                    return;
                }
                // A response without retCode counts as success.
                int retCode = ret.optInt("retCode", 0);
                if (retCode != 0) {
                    fail(retCode, ret.optString("retMsg", "上传失败"), body);
                    return;
                }
                // The null default makes an absent or JSON-null field fail the check below.
                String resId = ret.optString("resId", null);
                String resUrl = ret.optString("url", null);
                if (StringUtil.isEmpty(resId) || StringUtil.isEmpty(resUrl)) {
                    fail(-1, "上传返回数据错误", body);
                    return;
                }
                JSONObject result = new JSONObject();
                result.put("resId", resId);
                result.put("url", resUrl);
                // fileSize comes from the local file, not from the server's answer.
                result.put("fileSize", config.fileSize);
                resolve.resolve(result.toString());
            }
        });
        // start returns null on every path; the outcome is delivered only through resolve or
        // reject.
        return null;
    }

    /**
     * 文件名、大小；能解出的图片取宽高，否则按视频试读宽高
     */
    private void readFileInfo(File file) {
        config.fileName = file.getName();
        config.fileSize = file.length();
        // For example, a 3 GB file (3221225472 bytes) gives 2147483647 here, while fileSize keeps
        // the exact value.
        config.fileLen = (int) Math.min(Integer.MAX_VALUE, file.length());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Reads bounds only, without allocating pixels; width and height stay non-positive when
        // the file is not a decodable image.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        if (opts.outWidth > 0 && opts.outHeight > 0) {
            config.resW = opts.outWidth;
            config.resH = opts.outHeight;
            return;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(file.getAbsolutePath());
            String w = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (w != null && h != null) {
                // A parse failure ends in the catch below, and a failure on the height leaves resW
                // already set.
                config.resW = Integer.parseInt(w);
                config.resH = Integer.parseInt(h);
            }
        } catch (Exception e) {
            // 不是视频（如音频）时没有宽高
        } finally {
            try {
                // release can throw, and that must not abort the upload.
                mmr.release();
            } catch (Exception ignore) {
            }
        }
    }

    private void postFile(String url, File file, ResponseCallBack cb) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(OCTET, file)).build();
        // try-with-resources closes the response; the body is read in full before either callback
        // runs.
        try (Response response = Netty.okHttpClient.newCall(request).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            if (response.isSuccessful()) {
                cb.OnSuccess(body, url);
            } else {
                // For a non-2xx reply, the HTTP status becomes the reject code and the body
                // becomes the detail.
                cb.OnFail(body, url, response.code());
            }
        } catch (IOException e) {
            Logger.e(e, "upload %s failed", filePath);
            // On a network failure the code is -1 and the exception message is the detail.
            cb.OnFail(e.getMessage(), url, -1);
        }
    }

    private void fail(int code, String msg, String detail) {
        Logger.w("upload %s failed: %d %s %s", filePath, code, msg, detail);
        // Without a reject callback the failure is only logged.
        if (reject != null) reject.reject(code, msg, detail);
    }
}
