package com.bigkoo.alertview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for AlertView (com.bigkoo.alertview): an alert dialog with a title, an optional
 * message, a cancel button and the "other" buttons. A click closes the alert, then calls the
 * listener with the button's index in others, or CANCELPOSITION for cancel. Built on a Dialog;
 * with a non-Activity context (the application) the dialog uses an application overlay window.
 */
public class AlertView {

    public static final int CANCELPOSITION = -1;

    public enum Style {
        Alert
    }

    private final Builder builder;
    private Dialog dialog;

    private AlertView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog createDialog() {
        Context context = builder.context;
        Dialog d = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        if (!(context instanceof Activity) && d.getWindow() != null) {
            d.getWindow().setType(Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE);
        }
        Context ctx = d.getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (270 * density));

        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(ctx);
            title.setText(builder.title);
            title.setTextColor(Color.BLACK);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, pad, pad, TextUtils.isEmpty(builder.message) ? pad : pad / 2);
            root.addView(title, matchWrap());
        }
        if (!TextUtils.isEmpty(builder.message)) {
            TextView msg = new TextView(ctx);
            msg.setText(builder.message);
            msg.setTextColor(0xFF666666);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            msg.setGravity(Gravity.CENTER);
            msg.setPadding(pad, 0, pad, pad);
            root.addView(msg, matchWrap());
        }

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (builder.cancelText != null) {
            buttons.addView(makeButton(ctx, builder.cancelText, CANCELPOSITION, 0xFF666666), weighted());
        }
        if (builder.others != null) {
            for (int i = 0; i < builder.others.length; i++) {
                buttons.addView(makeButton(ctx, builder.others[i], i, 0xFF007AFF), weighted());
            }
        }
        root.addView(buttons, matchWrap());
        d.setContentView(root);
        return d;
    }

    private Button makeButton(Context ctx, String text, final int position, int color) {
        Button b = new Button(ctx, null, android.R.attr.borderlessButtonStyle);
        b.setText(text);
        b.setTextColor(color);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onItemClick(AlertView.this, position);
                }
            }
        });
        return b;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private String cancelText;
        private String[] others;
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** Only Style.Alert exists: the buttons sit side by side under the texts. */
        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
