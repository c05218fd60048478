/*
 * Draws a divider drawable between RecyclerView items. getItemOffsets reserves room for one
 * divider before every item except the one at layout position 0: above it when the orientation is
 * vertical, to its left when horizontal. onDrawOver then paints the same drawable over every
 * attached child, both in a strip to the child's left and in a strip above it. The offsets and the
 * drawing both use the drawable's intrinsic size, so they stay in step. A null drawable turns off
 * both.
 */
package com.alreza.android.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable dividerDrawable;
    /**
     * Defaults to vertical; only the three-argument constructor changes it, and only
     * getItemOffsets reads it.
     */
    private int orientation = LinearLayoutManager.VERTICAL;

    public GridItemDecoration(Context context, @DrawableRes int dividerId) {
        dividerDrawable = context.getResources().getDrawable(dividerId);
    }

    public GridItemDecoration(Context context, @DrawableRes int dividerId, int orientation) {
        dividerDrawable = context.getResources().getDrawable(dividerId);
        this.orientation = orientation;
    }

    public GridItemDecoration(Drawable dividerDrawable) {
        this.dividerDrawable = dividerDrawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        // on the first item, no need to edit offsets

        if (parent.getChildLayoutPosition(view) < 1) {
            // Position 0, and a negative position from a view not yet bound, get no offset, so
            // nothing precedes the first item.
            return;
        }

        // Example: vertical, item at position 3, 2px-high drawable: outRect.top becomes 2. Any
        // orientation value other than the two constants leaves the offsets at zero.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = dividerDrawable.getIntrinsicHeight();
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = dividerDrawable.getIntrinsicWidth();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerDrawable == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // The parent's full width is the right edge of every top divider, so that strip runs past
        // the child's own right side.
        int width = parent.getWidth();

        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int dividerLeft = parent.getPaddingLeft() + view.getPaddingLeft();
            // Example: child top 100, top margin 4, intrinsic height 2: the strip spans y 94 to
            // 96, just above the margin.
            int dividerTop = view.getTop() - params.topMargin - dividerDrawable.getIntrinsicHeight();
            int dividerBottom = view.getTop() - params.topMargin;
            // horizontal
            int hTop = view.getTop() - params.topMargin;
            int hBottom = view.getBottom() + params.bottomMargin;
            int hRight = view.getLeft() - params.leftMargin;
            // The left strip ends at the child's left edge minus its left margin and is as wide as
            // the drawable's intrinsic width.
            int hLeft = hRight - dividerDrawable.getIntrinsicWidth();

            // draw left
            dividerDrawable.setBounds(hLeft, hTop, hRight, hBottom);
            // Both strips are drawn for every child, whatever the orientation field says,
            // including the first child.
            dividerDrawable.draw(c);
            // draw top
            dividerDrawable.setBounds(dividerLeft, dividerTop, width, dividerBottom);
            dividerDrawable.draw(c);
        }
    }
}
