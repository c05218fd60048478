package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for QMUI's QMUIDialog and its builders: message, single-choice (checkable) list, menu
 * list, one-line input and free-content (AutoResize) dialogs. The builders make the views in
 * code; see QMUIDialogBuilder for the title and the action buttons.
 */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private static int dp(Context ctx, int dp) {
        return QMUIDisplayHelper.dp2px(ctx, dp);
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A title, a message text and the actions. */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            Context ctx = parent.getContext();
            TextView tv = new TextView(ctx);
            tv.setText(mMessage);
            // The message's colour, size and padding are fixed numbers in this stub, whereas
            // QMUI's own builders take such values from the dialog theme's attributes, so a theme
            // that changes them has no effect here.
            tv.setTextColor(0xFF666666);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setPadding(dp(ctx, 20), dp(ctx, 12), dp(ctx, 20), dp(ctx, 16));
            ScrollView sv = new ScrollView(ctx);
            sv.addView(tv);
            parent.addView(sv, matchWrap());
        }
    }

    /** Rows of items; a click on a row calls the item listener with the row's index. */
    abstract static class ItemListBuilder<B extends ItemListBuilder> extends QMUIDialogBuilder<B> {
        final List<CharSequence> mItems = new ArrayList<>();
        DialogInterface.OnClickListener mItemListener;

        ItemListBuilder(Context context) {
            super(context);
        }

        @SuppressWarnings("unchecked")
        public B addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mItems.addAll(Arrays.asList(items));
            mItemListener = listener;
            return (B) this;
        }

        abstract TextView makeRow(Context ctx, int index);

        @Override
        protected void onCreateContent(final QMUIDialog dialog, LinearLayout parent) {
            Context ctx = parent.getContext();
            final LinearLayout list = new LinearLayout(ctx);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setPadding(0, dp(ctx, 8), 0, dp(ctx, 8));
            for (int i = 0; i < mItems.size(); i++) {
                final int index = i;
                TextView row = makeRow(ctx, i);
                row.setText(mItems.get(i));
                // As in the message builder, row colour, size, height and padding are fixed
                // values, whereas QMUI takes them from the dialog theme.
                row.setTextColor(Color.BLACK);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight(dp(ctx, 48));
                row.setPadding(dp(ctx, 20), 0, dp(ctx, 20), 0);
                row.setClickable(true);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRowClicked(list, index);
                        if (mItemListener != null) {
                            mItemListener.onClick(dialog, index);
                        }
                    }
                });
                list.addView(row, matchWrap());
            }
            ScrollView sv = new ScrollView(ctx);
            sv.addView(list);
            parent.addView(sv, matchWrap());
        }

        void onRowClicked(LinearLayout list, int index) {
        }
    }

    /** A single-choice list; the row at the checked index (none for -1) shows as checked. */
    public static class CheckableDialogBuilder extends ItemListBuilder<CheckableDialogBuilder> {
        private int mCheckedIndex = -1;

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            this.mCheckedIndex = checkedIndex;
            return this;
        }

        @Override
        TextView makeRow(Context ctx, int index) {
            CheckedTextView row = new CheckedTextView(ctx);
            row.setCheckMarkDrawable(QMUIResHelper.getAttrDrawable(ctx, android.R.attr.listChoiceIndicatorSingle));
            row.setChecked(index == mCheckedIndex);
            return row;
        }

        @Override
        void onRowClicked(LinearLayout list, int index) {
            mCheckedIndex = index;
            for (int i = 0; i < list.getChildCount(); i++) {
                ((CheckedTextView) list.getChildAt(i)).setChecked(i == index);
            }
        }
    }

    /** A plain menu list. */
    public static class MenuDialogBuilder extends ItemListBuilder<MenuDialogBuilder> {
        public MenuDialogBuilder(Context context) {
            super(context);
        }

        @Override
        TextView makeRow(Context ctx, int index) {
            return new TextView(ctx);
        }
    }

    /** One EditText with a placeholder, an optional starting text and an input type. */
    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private String mPlaceholder;
        private CharSequence mDefaultText;
        private int mInputType = android.text.InputType.TYPE_CLASS_TEXT;
        private EditText mEditText;

        public EditTextDialogBuilder(Context context) {
            super(context);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            this.mPlaceholder = placeholder;
            return this;
        }

        public EditTextDialogBuilder setDefaultText(CharSequence defaultText) {
            this.mDefaultText = defaultText;
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            this.mInputType = inputType;
            return this;
        }

        /** The input field; null until create has run. */
        public EditText getEditText() {
            return mEditText;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            Context ctx = parent.getContext();
            mEditText = new EditText(ctx);
            mEditText.setInputType(mInputType);
            mEditText.setHint(mPlaceholder);
            if (mDefaultText != null) {
                mEditText.setText(mDefaultText);
                mEditText.setSelection(mEditText.getText().length());
            }
            LinearLayout.LayoutParams lp = matchWrap();
            lp.setMargins(dp(ctx, 20), dp(ctx, 12), dp(ctx, 20), dp(ctx, 12));
            parent.addView(mEditText, lp);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }
    }

    /**
     * A dialog whose body the subclass builds in onBuildContent, inside a ScrollView; the window
     * resizes for the soft keyboard.
     */
    public abstract static class AutoResizeDialogBuilder extends QMUIDialogBuilder<AutoResizeDialogBuilder> {

        public AutoResizeDialogBuilder(Context context) {
            super(context);
        }

        public abstract View onBuildContent(QMUIDialog dialog, ScrollView parent);

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            ScrollView sv = new ScrollView(parent.getContext());
            View content = onBuildContent(dialog, sv);
            if (content != null) {
                sv.addView(content);
            }
            parent.addView(sv, matchWrap());
            if (dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }
}
