/*
 * Callback pair that reports a body and a URL, and also a code on failure.
 */
package com.alreza.android.netty.element;

public interface ResponseCallBack {
    void OnFail(String bodyError, String url, int code);

    void OnSuccess(String body, String url);
}
