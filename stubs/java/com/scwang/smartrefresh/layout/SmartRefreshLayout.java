package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served here). Wraps one content
 * view (the layout's child). Pulling down while the content is at its top, and letting go past
 * the header's height, starts a refresh: the header stays open ("正在刷新...") and the
 * OnRefreshListener is called until finishRefresh closes it. Pulling up at the bottom does the same
 * for load-more and the OnLoadMoreListener, closed by finishLoadMore. Either gesture only works
 * while enabled.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final int barHeight;
    private TextView header;
    private TextView footer;
    private View content;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = addBar(Gravity.TOP);
        footer = addBar(Gravity.BOTTOM);
    }

    private TextView addBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(0xFF666666);
        bar.setVisibility(INVISIBLE);
        // behind the content, which slides away to show it
        addView(bar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /** Closes the header; success only changes the last word it shows. */
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            header.setText(success ? "刷新完成" : "刷新失败");
            settle();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayMs) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    footer.setText("加载完成");
                    settle();
                }
            }
        }, delayMs);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragging == 0) {
            dragging = dragDirection(ev.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragging == 0) {
                    dragging = dragDirection(dy);
                }
                if (dragging != 0) {
                    // the content follows at half the finger's distance, up to twice the bar
                    offset = dragging * Math.min(Math.max(dragging * dy / 2, 0), barHeight * 2);
                    content.setTranslationY(offset);
                    TextView bar = dragging > 0 ? header : footer;
                    bar.setVisibility(VISIBLE);
                    boolean past = Math.abs(offset) >= barHeight;
                    bar.setText(dragging > 0 ? (past ? "释放立即刷新" : "下拉刷新")
                            : (past ? "释放立即加载" : "上拉加载更多"));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean past = Math.abs(offset) >= barHeight && ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragging > 0 && past) {
                    startRefresh();
                } else if (dragging < 0 && past) {
                    startLoadMore();
                } else {
                    settle();
                }
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int dragDirection(float dy) {
        if (refreshing || loading || content == null) {
            return 0;
        }
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    private void startRefresh() {
        refreshing = true;
        content.setTranslationY(barHeight);
        header.setText("正在刷新...");
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(true);
        }
    }

    private void startLoadMore() {
        loading = true;
        content.setTranslationY(-barHeight);
        footer.setText("正在加载...");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(0);
        }
    }

    /** Slides the content back and hides the bars unless an action still runs. */
    private void settle() {
        offset = 0;
        if (!refreshing && !loading) {
            content.setTranslationY(0);
            header.setVisibility(INVISIBLE);
            footer.setVisibility(INVISIBLE);
        }
    }
}
