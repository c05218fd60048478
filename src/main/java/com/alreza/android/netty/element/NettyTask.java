/*
 * Sends one JSON request over HTTP with OkHttp and reports the outcome to caller-supplied
 * callbacks on the Android main thread. Callers fill the public fields and call done. done gets a
 * gate URL from Netty.dnsQuery, posts requestBody there, and hands the reply body to a main-looper
 * Runnable. The reply's msgType picks the path: an empty value is rejected, CyError shows a toast
 * and signals the current page, and any other value is parsed into the class PacketFinder maps
 * from req and resolved. Transport and read failures become reject calls whose message depends on
 * the exception type.
 */
package com.alreza.android.netty.element;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alreza.android.fmk.AppManager;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.HandlerSupport;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.PacketFinder;
import com.alreza.android.netty.autoprotocol.CyError;
import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.JsonUtils;
import com.alreza.android.util.StringUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NettyTask {
    public OkHttpClient okHttpClient;
    public String reqJson;
    /**网络请求*/
    public RequestBody requestBody;
    public String url;
    /**
     * Request whose class selects the expected reply type and whose __rid is logged with each
     * reply. If it is null, done resolves at once.
     */
    public JMerReq req;
    /**
     * Built again inside the gate callback on every call to done.
     */
    private Request request;
    /**
     * Set only when the server replies with msgType CyError.
     */
    public CyError cyError;
    /**
     * Stored by done so that the anonymous callbacks can read them later. rejectFunc may be null.
     */
    public NtResolve resolveFunc;
    public NtReject rejectFunc;

    public NettyTask() {
    }

    /**
     * When req is set, okHttpClient, requestBody and reqJson must already be filled. When req is
     * null, resolveFunc must be non-null.
     */
    public void done(NtResolve resolveFunc, NtReject rejectFunc) {
        this.resolveFunc = resolveFunc;
        this.rejectFunc = rejectFunc;

        // No request is sent. The task resolves right away with a null result.
        if (null == req) {
            resolveFunc.resolve(null, this);
            return;
        }
        // Request JSON that contains "CHBReq" is not logged; all other request JSON is logged at
        // warn level.
        if (reqJson.indexOf("CHBReq") == -1)
            Logger.w("SEND: %s", reqJson);
        Netty.dnsQuery(new NtGResolve() {
            @Override
            public void resolve(String gateUrl, NettyGTask gateTask) {
                // Posts to the gate URL supplied by the lookup.
                request = new Request.Builder()
                        .url(gateUrl)
                        .post(requestBody)
                        .build();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // OkHttp runs enqueue callbacks off the main thread, so each outcome is
                        // posted back to the main looper before callbacks, toasts or activity
                        // access run.
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (rejectFunc != null) {
                                    // ConnectException and SocketTimeoutException each get their
                                    // own message. Any other IOException gets a general message.
                                    // With no rejectFunc, the failure is dropped.
                                    if (e instanceof ConnectException) {
                                        rejectFunc.reject("网络不给力", e, NettyTask.this);
                                    } else if (e instanceof SocketTimeoutException) {
                                        rejectFunc.reject("服务超时", e, NettyTask.this);
                                    } else {
                                        rejectFunc.reject("服务异常", e, NettyTask.this);
                                    }
                                }
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // string() reads the whole body on the OkHttp thread and may throw
                            // IOException, which the outer catch handles.
                            final String body = response.body().string();
                            if (body.indexOf("CHBResp") == -1)
                                Logger.w("RECV:(__rid=%s) %s",req.__rid, body);

                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject dataJsonObj = new JSONObject(body);
                                        String msgType = dataJsonObj.optString("msgType");
                                        // A reply without msgType is rejected. If there is no
                                        // rejectFunc, a toast is shown instead.
                                        if (StringUtil.isEmpty(msgType)) {
                                            if (rejectFunc != null) {
                                                rejectFunc.reject("返回类型为空", null, NettyTask.this);
                                            } else {
                                                WinToast.toast(AppManager.getPossiblyContext(), "返回类型为空");
                                            }
                                            return;
                                        }
                                        // Server error path: the toast uses cyError.msg when it is
                                        // present. Neither resolveFunc nor rejectFunc runs on this
                                        // path.
                                        if (CyError.class.getSimpleName().equals(msgType)) {
                                            cyError = JsonUtils.fromJson(body, CyError.class);
                                            String toastInfo;
                                            if (cyError.msg == null) {
                                                toastInfo = "未知系统异常";
                                            } else {
                                                toastInfo = "系统异常-" + cyError.msg;
                                            }
                                            WinToast.toast(AppManager.getPossiblyContext(), toastInfo);
                                            // Only a BaseActivity receives
                                            // RedirectEvent_ToLoginMain. Any other activity, or no
                                            // activity at all, gets only the toast.
                                            Activity activity = AppManager.currentActivity();
                                            if (activity != null) {
                                                if (activity instanceof BaseActivity) {
                                                    // notify the current page of the system error
                                                    ((BaseActivity) activity).getHandlerSupport().sendEmptyMessage(HandlerSupport.RedirectEvent_ToLoginMain);
                                                }
                                            }
                                        } else {
                                            // Without resolveFunc the reply is parsed only for the
                                            // CyError check, and nothing else happens.
                                            if (resolveFunc != null) {
                                                // A null mapping is rejected with the request's
                                                // simple class name. If rejectFunc is absent,
                                                // nothing is reported.
                                                Class respClzz = PacketFinder.getExpectedRespClzz(req);
                                                if (respClzz == null) {
                                                    if (rejectFunc != null) {
                                                        rejectFunc.reject("找不到" + req.getClass().getSimpleName() + "对应的返回协议", null, NettyTask.this);
                                                    }
                                                    return;
                                                }
                                                // The mapped class must extend JMerResp. Otherwise
                                                // the cast throws, and the catch below reports that
                                                // as a reject.
                                                JMerResp jMerResp = (JMerResp) JsonUtils.fromJson(body, respClzz);
                                                if (jMerResp != null
                                                        && jMerResp.retCode == 0) {
                                                    // Any parsed reply with retCode 0 marks the
                                                    // handshake successful before the caller's resolve
                                                    // runs.
                                                    Netty.markHandshakeSuccess();
                                                }
                                                resolveFunc.resolve(jMerResp, NettyTask.this);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.e(e, e.getMessage());
                                        if (rejectFunc != null)
                                            rejectFunc.reject("客户端异常：" + e.getMessage(), null, NettyTask.this);
                                    }
                                }
                            });
                        } catch (IOException excep) {
                            excep.printStackTrace();
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (rejectFunc != null) {
                                        rejectFunc.reject("客户端异常", excep, NettyTask.this);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * With no reject callback, network and parse failures are dropped. A reply with an empty
     * msgType still produces a toast.
     */
    public void done(NtResolve resolveFunc) {
        done(resolveFunc, null);
    }
}
