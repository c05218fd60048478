package com.qmuiteam.qmui.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

/**
 * Stand-in for QMUI's QMUIResHelper: reads a drawable that the context's theme sets for an
 * attribute; null when the theme does not set it.
 */
public class QMUIResHelper {

    public static Drawable getAttrDrawable(Context context, @AttrRes int attrRes) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrRes, value, true)) {
            return null;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getDrawable(context, value.resourceId);
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return new android.graphics.drawable.ColorDrawable(value.data);
        }
        return null;
    }
}
