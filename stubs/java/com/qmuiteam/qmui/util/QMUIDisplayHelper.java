package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for QMUI's QMUIDisplayHelper: dp to pixel conversion.
 */
public class QMUIDisplayHelper {

    /** dp to px with the context's display density, rounded. */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** dp to px with the system display density, rounded. */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
