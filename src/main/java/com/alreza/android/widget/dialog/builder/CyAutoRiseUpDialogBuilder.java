/*
 * Builds a QMUI auto-resizing dialog whose body is one text input, optionally followed by a grey
 * tip text. Callers chain the setters to store the hint, initial text, tip and height in fields.
 * The dialog then calls onBuildContent, which reads those fields and creates the views, so setters
 * called after the build do not change a body that already exists. getEditText reaches the input
 * only after that build step.
 */
package com.alreza.android.widget.dialog.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alreza.android.util.StringUtil;
import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class CyAutoRiseUpDialogBuilder extends QMUIDialog.AutoResizeDialogBuilder {
    private Context mContext;
    private String placeholder;
    private String initText;
    private EditText mEditText;
    private String tips;
    /**
     * Height of the input in steps of 50; setLineCnt clamps it to at least 1.
     */
    private int lineCnt = 1;

    public CyAutoRiseUpDialogBuilder(Context context) {
        super(context);
        this.mContext = context;
        this.placeholder = "";
        this.initText = "";
        this.tips = null;
    }

    /**
     * A null hint is stored as an empty string, so setHint in onBuildContent always gets a string.
     */
    public CyAutoRiseUpDialogBuilder setPlaceHolder(String hint) {
        placeholder = hint;
        if (placeholder == null) {
            placeholder = "";
        }
        return this;
    }

    public CyAutoRiseUpDialogBuilder setInitText(String s) {
        initText = s;
        return this;
    }

    public CyAutoRiseUpDialogBuilder setTips(String tips) {
        this.tips = tips;
        return this;
    }

    /**
     * Values below 1, such as 0 or -3, become 1, so the input is never given zero or negative
     * height.
     */
    public CyAutoRiseUpDialogBuilder setLineCnt(int lineCnt) {
        this.lineCnt = lineCnt;
        this.lineCnt = Math.max(this.lineCnt, 1);
        return this;
    }

    /**
     * Returns null until onBuildContent has run, because the field is only assigned there; each
     * build replaces it with a new EditText.
     */
    public EditText getEditText() {
        return mEditText;
    }

    @Override
    public View onBuildContent(QMUIDialog dialog, ScrollView parent) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int horizontalPadding = QMUIDisplayHelper.dp2px(mContext, 20);
        int verticalPadding = QMUIDisplayHelper.dp2px(mContext, 20);
        layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        mEditText = new EditText(mContext);
        QMUIViewHelper.setBackgroundKeepingPadding(mEditText, QMUIResHelper.getAttrDrawable(mContext, R.attr.qmui_list_item_bg_with_border_bottom));
        mEditText.setHint(placeholder);
        if (!StringUtil.isEmpty(initText)) {
            mEditText.setText(initText);
        }
        // The height is lineCnt * 50 passed to dpToPx, e.g. 150 after setLineCnt(3); the width
        // fills the padded column.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dpToPx(lineCnt * 50));
        p.bottomMargin = QMUIDisplayHelper.dp2px(mContext, 15);
        mEditText.setLayoutParams(p);
        layout.addView(mEditText);

        // The tip view is added only when StringUtil.isEmpty rejects tips; otherwise the column
        // ends with the input and its 15 dp bottom margin.
        if (!StringUtil.isEmpty(tips)) {
            TextView tipsTV = new TextView(mContext);
            tipsTV.setLineSpacing(QMUIDisplayHelper.dp2px(mContext, 4), 1f);
            tipsTV.setText(tips);
            tipsTV.setTextColor(Color.parseColor("#858C96"));
            tipsTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(tipsTV);
        }

        return layout;
    }
}
