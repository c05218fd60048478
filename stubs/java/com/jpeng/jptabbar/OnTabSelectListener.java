package com.jpeng.jptabbar;

/** Stand-in for JPTabBar's tab listener (com.jpeng.jptabbar, not served here). */
public interface OnTabSelectListener {
    void onTabSelect(int index);

    /** Asked before a tab is selected; true keeps the current tab. */
    boolean onInterruptSelect(int index);
}
