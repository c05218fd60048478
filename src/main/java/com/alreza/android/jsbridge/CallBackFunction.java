package com.alreza.android.jsbridge;

/**
 * Single-method callback that receives one string of data.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
