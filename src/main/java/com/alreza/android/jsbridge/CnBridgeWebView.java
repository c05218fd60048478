/*
 * Bridges page script to native handlers on the main thread. A page call arrives in
 * NativeSide.callHandler on the bridge thread and is posted to dispatch. dispatch looks up the
 * handler by name and gives it a CallBackFunction bound to the page's callback id. Whatever thread
 * the handler answers on, answer evaluates a _answer(id, data) script on the main thread. The
 * script injected after each load keeps the page-side callback table, keyed by "cb" plus a running
 * number.
 */
package com.alreza.android.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.orhanobut.logger.Logger;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 带 JS 桥的 WebView：页面调用 CnBridge.callHandler(name, data, cb)，按 name 交给注册的
 * CnBridgeHandler；处理方通过 CallBackFunction 回答，答复经 evaluateJavascript 回到页面的 cb。
 * 页面加载完成后注入 CnBridge 对象，并在 document 上发出 "CnBridgeReady" 事件。
 */
public class CnBridgeWebView extends WebView {
    /** 页面里看到的原生对象名 */
    public static final String NATIVE_NAME = "CnBridgeNative";

    /**
     * The early return stops a second injection on the same page from resetting the callback
     * table. A callback is stored only when cb is given, so answers to calls without one are
     * dropped. Non-string data is sent as JSON text.
     */
    private static final String BRIDGE_JS = "(function(){if(window.CnBridge)return;var cbs={},seq=0;"
            + "window.CnBridge={callHandler:function(name,data,cb){var id='cb'+(++seq);if(cb)cbs[id]=cb;"
            + NATIVE_NAME + ".callHandler(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_answer:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "document.dispatchEvent(new Event('CnBridgeReady'));})();";

    private final Map<String, CnBridgeHandler> handlers = new HashMap<>();

    public CnBridgeWebView(Context context) {
        super(context);
        init();
    }

    public CnBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // The name must match the object BRIDGE_JS calls, so both use NATIVE_NAME.
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each newly loaded page starts without CnBridge, so the script is injected after
                // every finished load.
                evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void registerHandler(String handlerName, CnBridgeHandler handler) {
        // Registering under an existing name replaces the earlier handler.
        handlers.put(handlerName, handler);
    }

    /** 在主线程上把调用交给处理方；没有处理方时以 null 作答 */
    void dispatch(String handlerName, String data, final String callbackId) {
        // The id travels inside the callback, so a handler may answer later and from any thread.
        CallBackFunction function = new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                answer(callbackId, answer);
            }
        };
        CnBridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            Logger.w("jsbridge: no handler for %s", handlerName);
            // Answering null still fires the page's cb and removes its entry from the table.
            function.onCallBack(null);
            return;
        }
        handler.handler(data, function);
    }

    private void answer(String callbackId, String data) {
        // JSONObject.quote yields an escaped string literal. For example, id cb3 and data {"a":1}
        // become CnBridge._answer("cb3","{\"a\":1}"), and the page callback receives a string. The
        // window.CnBridge guard skips the call if the page has no bridge.
        final String js = "window.CnBridge&&CnBridge._answer(" + JSONObject.quote(callbackId) + ","
                + (data == null ? "null" : JSONObject.quote(data)) + ")";
        // evaluateJavascript has to run on the UI thread, so calls from other threads are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }

    /** 页面调用在 JavaBridge 线程上到达，转到主线程处理 */
    public class NativeSide {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            // Posting moves the call from the bridge thread onto the view's main thread before
            // handlers are touched.
            post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
