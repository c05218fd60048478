package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import me.jessyan.autosize.AutoSize;

/**
 * Stand-in for AndroidAutoSize's AutoSizeUtils (me.jessyan.autosize, not served here): converts
 * the design's "mm" units (750 across the screen's short edge) to pixels.
 */
public final class AutoSizeUtils {
    private AutoSizeUtils() {
    }

    public static int mm2px(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (value * Math.min(dm.widthPixels, dm.heightPixels) / AutoSize.DESIGN_WIDTH_MM + 0.5f);
    }
}
