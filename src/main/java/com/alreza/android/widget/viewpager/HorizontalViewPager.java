/*
 * Lets a HorizontalListView inside the pager keep horizontal drags until it reaches an end, and
 * only then hands the swipe back to the pager.
 */
package com.alreza.android.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalViewPager extends ViewPager {

	public HorizontalViewPager(Context context) {
		super(context);
	}

	public HorizontalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof HorizontalListView) {
			HorizontalListView listView = (HorizontalListView) v;
			// At the first item with dx >= 0, or the last with dx < 0, the list cannot move that
			// way, so the usual check decides; otherwise returning true stops the pager from
			// paging.
			if ((listView.isFirstItemVisible() && (dx>=0))
					|| (listView.isLastItemVisible() && (dx<0))) {
				return super.canScroll(v, checkV, dx, x, y);
			} else {
				return true;
			}
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
	
}
