/*
 * Sets a ListView's height to the sum of its measured rows plus dividers, so every row shows at
 * once without scrolling the list itself. Nothing happens when no adapter is set. The RecyclerView
 * overload is empty and leaves the view unchanged.
 */
package com.alreza.android.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewFixer {
    public static void fixedViewHeight(android.widget.ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

            // Each row is built fresh with no recycled view and measured with unspecified specs,
            // so it reports its natural height rather than a height constrained by the list's
            // width.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 40 px with 2 px dividers give 120
        // + 2*2 = 124. An empty adapter gives 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    public static void fixedViewHeight(RecyclerView recyclerView) {
    }
}
