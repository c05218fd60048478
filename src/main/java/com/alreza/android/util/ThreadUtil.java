/*
 * Posts a Runnable to the main looper's queue, so it runs later on the UI thread, never inline,
 * even when called from that thread.
 */
package com.alreza.android.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    public static void excuteOnMainThread(Runnable r)
    {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(r);
    }
}
