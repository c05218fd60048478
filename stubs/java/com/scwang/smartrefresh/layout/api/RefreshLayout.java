package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh, not served
 * here): the layout as its listeners see it.
 */
public interface RefreshLayout {
    /** Ends a load-more after delayMs milliseconds. */
    RefreshLayout finishLoadMore(int delayMs);
}
