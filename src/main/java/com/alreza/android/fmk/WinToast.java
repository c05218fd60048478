/*
 * Shows centered toasts built from the app's own layouts instead of the system default. The text
 * toasts share makeText, which skips empty text, while toastWithIcon builds its own toast with an
 * icon and a fixed short duration.
 */
package com.alreza.android.fmk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alreza.dolearn.R;

public class WinToast {
    /**
     * show a short toast
     */
    public static void toast(Context context, int resId) {
        // getText keeps any styling in the string resource; an unknown id throws before any toast
        // is made.
        CharSequence text = context.getResources().getText(resId);
        Toast t = makeText(context, text);
        if (t != null) {
            t.show();
        }
    }

    public static void toast(Context context, CharSequence text) {
        Toast t = makeText(context, text);
        if (t != null) {
            t.show();
        }
    }

    /**
     * Show message toast with style
     */
    public static void toast(Context context, int resId, int duration) {
        CharSequence text = context.getResources().getText(resId);
        Toast t = makeText(context, text, duration);
        if (t != null) {
            t.show();
        }

    }

    public static void toast(Context context, CharSequence text, int duration) {
        Toast t = makeText(context, text, duration);
        if (t != null) {
            t.show();
        }
    }

    /**
     * Uses the short duration, so toasts without an explicit length behave like
     * Toast.LENGTH_SHORT.
     */
    private static Toast makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    // set toast message with style
    private static Toast makeText(Context context, CharSequence text, int duration) {
        // Null or empty text gives null, and the callers show nothing.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The text goes into the view with the platform message id, so ui_toast must use
        // android.R.id.message for its label.
        Toast mToast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ui_toast, null);
        mToast.setView(layout);

        TextView tv = layout.findViewById(android.R.id.message);
        tv.setText(text);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        return mToast;
    }

    public static void toastWithIcon(Context context, CharSequence text, int iconRes) {
        // Unlike the text methods, this has no empty-text check, so a toast showing only the icon
        // can appear.
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ui_toast_icon, null);
        toast.setView(layout);
        final ImageView icon = layout.findViewById(R.id.iv_icon);
        icon.setImageResource(iconRes);
        TextView tv = layout.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
