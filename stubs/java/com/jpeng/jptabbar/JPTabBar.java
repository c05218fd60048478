/*
 * Lays out one tab per title in equal-weight columns, each a plain icon over a text. update()
 * repaints every built tab from the shared selected index and the colour and size fields, so a
 * setter called before generate() only takes effect on the tabs that generate() later builds.
 */
package com.jpeng.jptabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for JPTabBar (com.jpeng.jptabbar, not served here): a bottom bar of equal tabs, each an
 * icon over a title. setTitles/setNormalIcons/setSelectedIcons describe the tabs and generate()
 * builds them with the first one selected. The selected tab shows its selected icon and colour.
 * A tap on a tab, or setSelectTab, asks the listener's onInterruptSelect, then selects the tab
 * and calls onTabSelect.
 */
public class JPTabBar extends LinearLayout {
    private String[] titles = new String[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private int normalColor = 0xFF999999;
    private int selectedColor = 0xFF4A90E2;
    private int iconSizeDp = 24;
    private int textSizeSp = 12;
    private int selected;
    private OnTabSelectListener listener;

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar setTitles(String... titles) {
        this.titles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        this.normalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        this.selectedIcons = icons;
        return this;
    }

    /** Builds one tab per title and selects the first. */
    public void generate() {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.addView(new ImageView(getContext()));
            TextView text = new TextView(getContext());
            text.setText(titles[i]);
            text.setGravity(Gravity.CENTER);
            tab.addView(text);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTab(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selected = 0;
        update();
    }

    public void setNormalColor(int color) {
        this.normalColor = color;
        update();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        update();
    }

    /** Icon edge in dp. */
    public void setIconSize(int dp) {
        this.iconSizeDp = dp;
        update();
    }

    /** Title size in sp. */
    public void setTabTextSize(int sp) {
        this.textSizeSp = sp;
        update();
    }

    public void setTabListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectTab(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        if (listener != null && listener.onInterruptSelect(index)) {
            return;
        }
        selected = index;
        update();
        if (listener != null) {
            listener.onTabSelect(index);
        }
    }

    private void update() {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSizeDp,
                getResources().getDisplayMetrics());
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean on = i == selected;
            ImageView icon = (ImageView) tab.getChildAt(0);
            int[] icons = on ? selectedIcons : normalIcons;
            // A tab whose index is past the end of the icon array keeps whatever image it had;
            // with no icons set, the tab shows none.
            if (i < icons.length) {
                icon.setImageResource(icons[i]);
            }
            icon.setLayoutParams(new LayoutParams(px, px));
            TextView text = (TextView) tab.getChildAt(1);
            text.setTextColor(on ? selectedColor : normalColor);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setSelected(on);
        }
    }
}
