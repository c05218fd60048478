/*
 * Builds gateway requests and holds the process-wide state they share. sendReq stamps a JMerReq
 * with the static uid and uses, the host last resolved by dnsQuery and a fresh request id,
 * serialises it and packs it into a NettyTask aimed at gateUrl(). markHandshakeSuccess records the
 * time of the last good exchange, and isHeartbeatTime compares against it. The same OkHttpClient
 * is used for gateway requests and for UploadTask's file posts.
 */
package com.alreza.android.netty;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.android.netty.element.NettyGTask;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtGResolve;
import com.alreza.android.netty.element.UploadTask;
import com.alreza.android.util.JsonUtils;
import com.alreza.dolearn.R;
import com.alreza.dolearn.app.DeleApplication;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * 网络入口：把请求填好公共字段、转成 JSON，交给 NettyTask 以 HTTP POST 发往网关。
 * 网关地址来自设置 R.string.netty_gate_url。
 */
public class Netty {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** 距上次成功通讯多久后发心跳 */
    public static final long HEARTBEAT_INTERVAL_MS = 10000L;

    /** 用户id */
    public static long uid;
    /** 会话 */
    public static String uses;

    /**
     * Written only by dnsQuery; it stays null, and requests carry a null host, until the first
     * query.
     */
    private static volatile String lastHost;
    /**
     * Starts at 0, so once logged in isHeartbeatTime is true until the first markHandshakeSuccess.
     */
    private static volatile long lastHandshake;
    private static final AtomicLong ridSeq = new AtomicLong();

    public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * 生成一个未执行的任务，调用 done() 才发送。
     */
    public static NettyTask sendReq(JMerReq req) {
        // The simple class name is the message type, e.g. "UploadAuthReq".
        req.msgType = req.getClass().getSimpleName();
        req.uid = uid;
        req.uses = uses;
        req.osm = "android";
        req.host = lastHost;
        // The time in milliseconds plus a per-process counter. For example, the third request gets
        // "<ms>-3", which keeps ids distinct even within one millisecond.
        req.__rid = System.currentTimeMillis() + "-" + ridSeq.incrementAndGet();

        NettyTask task = new NettyTask();
        task.req = req;
        task.okHttpClient = okHttpClient;
        // The JSON text is kept on the task alongside the body built from it.
        task.reqJson = JsonUtils.toJson(req);
        task.requestBody = RequestBody.create(JSON, task.reqJson);
        task.url = gateUrl();
        return task;
    }

    public static String gateUrl() {
        // Read from resources on every call, so each request uses the current configured address.
        return DeleApplication.getApp().getString(R.string.netty_gate_url);
    }

    /**
     * 解析网关地址；总是有结果（设置里的地址）。
     */
    public static void dnsQuery(NtGResolve resolve) {
        String url = gateUrl();
        // Only the host part of the gate address is kept for later requests.
        lastHost = okhttp3.HttpUrl.parse(url).host();
        resolve.resolve(url, new NettyGTask());
    }

    /** 已登录且距上次成功通讯超过间隔 */
    public static boolean isHeartbeatTime() {
        // For example, with uid 5, a non-empty uses and the last success 12 s ago, 12000 >= 10000
        // gives true. A uid of 0 or an empty uses always gives false.
        return uid > 0 && uses != null && !uses.isEmpty()
                && System.currentTimeMillis() - lastHandshake >= HEARTBEAT_INTERVAL_MS;
    }

    public static void markHandshakeSuccess() {
        lastHandshake = System.currentTimeMillis();
    }

    /**
     * 上传文件：先取上传授权（UploadAuthReq），再把文件POST到授权给的地址。
     * 调用done()后执行；成功resolve {"resId","url","fileSize"}，失败reject(code, 提示文字, 详情)。
     */
    public static UploadTask uploadFile(String sceneType, String idStr, String filePath) {
        return new UploadTask(sceneType, idStr, filePath);
    }
}
