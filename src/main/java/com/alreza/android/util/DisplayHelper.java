/*
 * Fills a fresh DisplayMetrics from the default display, or copies the context resources' metrics
 * when no WindowManager is available.
 */
package com.alreza.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayHelper {
    /**
     * 屏幕尺寸（像素），取自WindowManager的默认Display
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            // setTo copies the values, so callers never receive the Resources' own instance.
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }
}
