/*
 * Stacks a multi-line EditText, capped at MaxCount characters, above a small right-aligned
 * counter. A text watcher refreshes the counter after each change, so it reads current length over
 * the cap, e.g. 37/200.
 */
package com.alreza.android.widget.input;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 多行输入框，右下角显示“已输入/上限”字数
 */
public class LinesEditView extends LinearLayout {
    /**
     * Feeds both the LengthFilter and the counter text, so changing it keeps the cap and the
     * display in step.
     */
    private static final int MaxCount = 200;
    private EditText contentEt;
    private TextView counterTv;

    public LinesEditView(Context context) {
        this(context, null);
    }

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentEt = new EditText(context);
        contentEt.setGravity(Gravity.TOP | Gravity.START);
        contentEt.setMinLines(4);
        contentEt.setBackgroundColor(Color.TRANSPARENT);
        contentEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The filter cuts typed or pasted text beyond MaxCount, so the counter never shows more
        // than the cap.
        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MaxCount)});
        // Weight 1 lets the editor take the space left above the counter when the parent gives
        // this view a fixed height.
        addView(contentEt, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));

        counterTv = new TextView(context);
        counterTv.setGravity(Gravity.END);
        counterTv.setTextColor(Color.parseColor("#999999"));
        counterTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(counterTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCounter();
            }
        });
        // Fills the counter once at construction, because the watcher only fires on later changes;
        // empty text shows 0/200.
        updateCounter();
    }

    private void updateCounter() {
        counterTv.setText(contentEt.length() + "/" + MaxCount);
    }

    public String getContentText() {
        return contentEt.getText().toString();
    }

    public void setContentText(String text) {
        contentEt.setText(text == null ? "" : text);
        // Puts the caret after the new text so further typing appends to it.
        contentEt.setSelection(contentEt.length());
    }
}
