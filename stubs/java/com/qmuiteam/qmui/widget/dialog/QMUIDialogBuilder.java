package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for QMUI's QMUIDialogBuilder, the base of the QMUIDialog builders: a title, the
 * builder's own content and a row of action buttons. create builds the whole dialog at once.
 * An action button calls its listener with the dialog and its index and does not dismiss the
 * dialog; the listener does that.
 *
 * addAction is a generic method so that a chain ending in addAction can be assigned to the
 * concrete builder type (e.g. a subclass of AutoResizeDialogBuilder) while chains that go on
 * with addAction or create keep compiling.
 */
public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {

    protected Context mContext;
    protected QMUIDialog mDialog;
    protected String mTitle;
    private final List<CharSequence> mActionTexts = new ArrayList<>();
    private final List<QMUIDialogAction.ActionListener> mActionListeners = new ArrayList<>();

    public QMUIDialogBuilder(Context context) {
        this.mContext = context;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(String title) {
        this.mTitle = title;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <B extends QMUIDialogBuilder<?>> B addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
        mActionTexts.add(text);
        mActionListeners.add(listener);
        return (B) this;
    }

    /** Adds the builder's own views (between title and actions) to parent. */
    protected abstract void onCreateContent(QMUIDialog dialog, LinearLayout parent);

    public QMUIDialog create(@StyleRes int style) {
        final QMUIDialog dialog = new QMUIDialog(mContext, style);
        mDialog = dialog;
        Context ctx = dialog.getContext();
        int pad = QMUIDisplayHelper.dp2px(ctx, 20);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(QMUIDisplayHelper.dp2px(ctx, 280));

        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = new TextView(ctx);
            title.setText(mTitle);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(pad, pad, pad, 0);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        onCreateContent(dialog, root);

        if (!mActionTexts.isEmpty()) {
            LinearLayout actions = new LinearLayout(ctx);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            actions.setGravity(Gravity.END);
            int small = QMUIDisplayHelper.dp2px(ctx, 8);
            actions.setPadding(small, 0, small, small);
            for (int i = 0; i < mActionTexts.size(); i++) {
                final int index = i;
                final QMUIDialogAction.ActionListener listener = mActionListeners.get(i);
                Button button = new Button(ctx, null, android.R.attr.borderlessButtonStyle);
                button.setText(mActionTexts.get(i));
                button.setTextColor(0xFF1A73E8);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(dialog, index);
                        }
                    }
                });
                actions.addView(button);
            }
            root.addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        dialog.setContentView(root);
        return dialog;
    }
}
