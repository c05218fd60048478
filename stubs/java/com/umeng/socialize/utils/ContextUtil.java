package com.umeng.socialize.utils;

import android.content.Context;

/**
 * Stand-in for Umeng's ContextUtil (com.umeng.socialize, not served here): the application
 * context, as handed to UMShareAPI.get, or else the running application's.
 */
public final class ContextUtil {
    private static Context context;

    private ContextUtil() {
    }

    public static synchronized void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context yet", e);
            }
        }
        return context;
    }
}
