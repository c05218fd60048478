/*
 * Hosts a bridge WebView and answers two named calls from the page. onCreate registers the
 * LogPrint and PostJson handlers and then loads the page from getPageUrl, which subclasses
 * override. logPrint answers at once; postJson builds a gateway request, sends it on OkHttp's
 * thread, and posts the answer back to the main thread. Each answer is a response object
 * serialised to JSON, carrying the page's __rid so the page can match it to its call.
 */
package com.alreza.dolearn.test_flow.zr_test_jsbridge.screen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.jsbridge.CallBackFunction;
import com.alreza.android.jsbridge.CnBridgeHandler;
import com.alreza.android.jsbridge.CnBridgeWebView;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.JsonUtils;
import com.alreza.coop.wild.web.api.frontend.jsbridge.req.LogPrintNeq;
import com.alreza.coop.wild.web.api.frontend.jsbridge.req.PostJsonNeq;
import com.alreza.coop.wild.web.api.frontend.jsbridge.resp.LogPrintNesp;
import com.alreza.coop.wild.web.api.frontend.jsbridge.resp.PostJsonNesp;
import com.alreza.dolearn.R;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JS 桥测试：打开随应用发布的页面（assets），页面经桥调用 "LogPrint"（LogPrintNeq）打日志、
 * "PostJson"（PostJsonNeq）把一条 JSON 请求发往网关，答复以 LogPrintNesp / PostJsonNesp 的 JSON 回到页面。
 */
public class TestJsBridgeSimpleActivity extends BaseActivity {
    protected CnBridgeWebView webView;

    /**
     * Handlers are registered before loadUrl so they exist by the time the page can call them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_test_jsbridge, topContentView);
        this.setTitle(getPageTitle());
        webView = topContentView.findViewById(R.id.bridgeWebView);
        webView.registerHandler("LogPrint", new CnBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                logPrint(data, function);
            }
        });
        webView.registerHandler("PostJson", new CnBridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                postJson(data, function);
            }
        });
        webView.loadUrl(getPageUrl());
    }

    /**
     * Subclasses override this and getPageUrl to reuse the same bridge with a different page.
     */
    protected String getPageTitle() {
        return "JsBridge本地页面";
    }

    protected String getPageUrl() {
        return "file:///android_asset/jsbridge/simple.html";
    }

    private void logPrint(String data, CallBackFunction function) {
        LogPrintNeq neq = JsonUtils.fromJson(data, LogPrintNeq.class);
        LogPrintNesp nesp = new LogPrintNesp();
        nesp.genType();
        // A body that does not parse yields retCode -1 and no __rid; the callback still fires.
        if (neq == null) {
            nesp.retCode = -1;
            nesp.retMsg = "参数错误";
        } else {
            nesp.__rid = neq.__rid;
            // A missing level becomes "" because a switch on a null String throws; "" then falls
            // to info.
            String lv = neq.lv == null ? "" : neq.lv;
            switch (lv) {
                case "e":
                    Logger.e("[web] %s", neq.msg);
                    break;
                case "w":
                    Logger.w("[web] %s", neq.msg);
                    break;
                case "d":
                    Logger.d("[web] %s", neq.msg);
                    break;
                // Any level other than e, w or d, such as "i", logs at info.
                default:
                    Logger.i("[web] %s", neq.msg);
            }
        }
        // The answer is returned synchronously on the thread that called the handler.
        function.onCallBack(JsonUtils.toJson(nesp));
    }

    /**
     * reqJson 按 Netty.sendReq 的方式补上公共字段（uid、uses、osm、__rid），POST 到网关；
     * 网关原样的答复放进 PostJsonNesp.respJson。
     */
    private void postJson(String data, final CallBackFunction function) {
        final PostJsonNesp nesp = new PostJsonNesp();
        nesp.genType();
        // OkHttp's callbacks run off the main thread, so answers are posted back to the main
        // looper through this handler.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        String body;
        try {
            // A null or bad neq, or reqJson that is not a JSON object, throws here and lands in
            // the catch.
            PostJsonNeq neq = JsonUtils.fromJson(data, PostJsonNeq.class);
            nesp.__rid = neq.__rid;
            JSONObject req = new JSONObject(neq.reqJson);
            req.put("uid", Netty.uid);
            req.put("uses", Netty.uses);
            req.put("osm", "android");
            // A __rid the page supplied is kept; otherwise the current millis followed by "-jsb"
            // is used.
            if (req.isNull("__rid")) {
                req.put("__rid", System.currentTimeMillis() + "-jsb");
            }
            body = req.toString();
        } catch (Exception e) {
            nesp.retCode = -1;
            nesp.retMsg = "参数错误";
            function.onCallBack(JsonUtils.toJson(nesp));
            return;
        }
        Logger.w("JSB SEND: %s", body);
        Request request = new Request.Builder()
                .url(Netty.gateUrl())
                .post(RequestBody.create(Netty.JSON, body))
                .build();
        Netty.okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                nesp.retCode = -1;
                nesp.retMsg = "网络不给力";
                answer();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Whatever status the gateway returns, its body text goes back unchanged; only
                    // a failed read sets an error.
                    nesp.respJson = response.body().string();
                    Logger.w("JSB RECV: %s", nesp.respJson);
                } catch (IOException e) {
                    nesp.retCode = -1;
                    nesp.retMsg = "客户端异常";
                }
                answer();
            }

            private void answer() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        function.onCallBack(JsonUtils.toJson(nesp));
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }
}
