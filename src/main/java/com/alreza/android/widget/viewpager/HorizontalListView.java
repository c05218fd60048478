/*
 * RecyclerView fixed to a left-to-right horizontal LinearLayoutManager that reports whether it can
 * still scroll toward either end.
 */
package com.alreza.android.widget.viewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向滚动的列表；放在HorizontalViewPager里时，只有滚到头/尾才把横滑交给ViewPager
 */
public class HorizontalListView extends RecyclerView {

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * 第一项完整可见（不能再往左滚）
     */
    public boolean isFirstItemVisible() {
        // Direction -1 asks about scrolling toward the start; it is also true when all content
        // fits without scrolling.
        return !canScrollHorizontally(-1);
    }

    /**
     * 最后一项完整可见（不能再往右滚）
     */
    public boolean isLastItemVisible() {
        // Direction 1 asks about scrolling toward the end, with the same result when nothing can
        // scroll.
        return !canScrollHorizontally(1);
    }
}
