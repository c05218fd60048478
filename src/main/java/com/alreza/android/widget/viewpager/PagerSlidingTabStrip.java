/*
 * Tab strip that follows a ViewPager: setViewPager adds a page listener and builds one tab per
 * adapter page, each a FrameLayout with the title at child 0 and the badge at child 1. Scroll
 * callbacks update currentPosition and currentOffset, which onDraw uses to slide the indicator and
 * scrollToTab uses to keep the tab centered. updateTabStyles restyles titles and badges in place,
 * while notifyDataSetChanged rebuilds every tab, so layout settings call the rebuild and color
 * changes only restyle.
 */
package com.alreza.android.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标题条：每页一个标签（标题取adapter.getPageTitle），当前页下方画指示条并随滑动移动。
 * 点标签切页，长按回调LongTabListener；showTextTabUnRead在标签右上角显示数字角标。
 * 须在ViewPager.setAdapter之后调用setViewPager。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface LongTabListener {
        void OnLongTab(int pos);
    }

    /**
     * Sole child of the scroll view; tab i is child i, and every lookup here indexes it by page
     * position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private LongTabListener longTabListener;
    private int indicatorHeight;
    private int textSizePx;
    /**
     * When true each tab gets weight 1, sharing the strip's width equally; otherwise tabs wrap
     * their titles and the strip scrolls.
     */
    private boolean shouldExpand = false;
    private int selectedColor = Color.parseColor("#D3AE79");
    private int normalColor = Color.parseColor("#666666");
    private int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the swipe from currentPosition toward the next page, as ViewPager
     * reports it.
     */
    private float currentOffset = 0f;
    /**
     * Badge text per tab index; an absent key hides that tab's badge.
     */
    private final SparseArray<String> unreadTexts = new SparseArray<>();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets weighted tabs stretch to the strip's width when shouldExpand
        // is set.
        setFillViewport(true);
        // HorizontalScrollView skips onDraw by default, and the indicator is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorPaint.setColor(selectedColor);
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Rebuilds the tabs so the new layout params apply; before setViewPager this only clears
        // the container.
        notifyDataSetChanged();
    }

    public void setTextSize(int px) {
        textSizePx = px;
        notifyDataSetChanged();
    }

    public void setIndicatorColorResource(int colorRes) {
        selectedColor = ContextCompat.getColor(getContext(), colorRes);
        indicatorPaint.setColor(selectedColor);
        updateTabStyles();
        invalidate();
    }

    public void setOnLongTabListener(LongTabListener listener) {
        this.longTabListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The adapter is read here and on every rebuild, so ViewPager.setAdapter must come first.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                // Keeps the strip's scroll position following the swipe as the offset changes.
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Resetting the offset snaps the indicator under the selected tab; title colors
                // change only here, not during a swipe.
                currentOffset = 0f;
                updateTabStyles();
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * 显示/隐藏某个标签的角标文字
     */
    public void showTextTabUnRead(boolean show, int tabIndex, String text) {
        // With show true and a null text, get later returns null, so the badge stays hidden.
        if (show) unreadTexts.put(tabIndex, text);
        else unreadTexts.remove(tabIndex);
        updateTabStyles();
    }

    private void notifyDataSetChanged() {
        // Clearing first keeps repeated calls from duplicating tabs.
        tabsContainer.removeAllViews();
        if (pager == null) return;
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Null titles become empty text, so every page still gets a tab and tab indexes match
            // page indexes.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleTv = new TextView(getContext());
        titleTv.setText(title);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setSingleLine();
        titleTv.setPadding(dp(12), 0, dp(12), 0);
        tab.addView(titleTv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#F0506E"));
        bg.setCornerRadius(dp(8));
        badge.setBackground(bg);
        FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dp(16), Gravity.TOP | Gravity.END);
        blp.topMargin = dp(4);
        tab.addView(badge, blp);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ViewPager then fires onPageSelected, which restyles the tabs and moves the
                // indicator.
                pager.setCurrentItem(position);
            }
        });
        tab.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when no listener is set lets the long press fall through to
                // default handling.
                if (longTabListener == null) return false;
                longTabListener.OnLongTab(position);
                return true;
            }
        });
        LinearLayout.LayoutParams lp = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Inserting at position keeps child order equal to page order.
        tabsContainer.addView(tab, position, lp);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(i);
            TextView titleTv = (TextView) tab.getChildAt(0);
            // Applied in pixels, the unit setTextSize takes.
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            // Only the current page's title uses selectedColor; the others use normalColor.
            titleTv.setTextColor(i == currentPosition ? selectedColor : normalColor);
            TextView badge = (TextView) tab.getChildAt(1);
            String unread = unreadTexts.get(i);
            badge.setText(unread);
            badge.setVisibility(unread != null ? View.VISIBLE : View.GONE);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) return;
        // Centers the tab in the strip: a tab at left 300 with width 100 in a 400-wide strip at
        // offset 0.5 gives 300 + 50 - 150 = 200.
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        // Negative targets are clamped to 0; HorizontalScrollView clamps the far end itself.
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentOffset > 0f && next != null) {
            // Linear blend: at offset 0.25, going from a tab spanning 0..100 toward one spanning
            // 100..180, the bar covers 25..120.
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        int h = getHeight();
        // The bar runs along the bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(left, h - indicatorHeight, right, h, indicatorPaint);
    }

    private int dp(float v) {
        // The cast truncates, so fractional pixel results round down.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
