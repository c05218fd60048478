/*
 * Flattens grouped children into one list: resetGroups copies each group's children in map order
 * into mItems, and count, item lookup and binding all read from that list. Subclasses supply
 * holder creation and binding through the two abstract methods.
 */
package com.alreza.dolearn.flow.main.screen.calendar.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分组列表适配器：按组的插入顺序把各组的子项摊平成一列。
 * 行数和每行的子项只看groups里的子项；titles只是组名，可以比groups少（空数据占位时为空）。
 */
public abstract class GroupRecyclerAdapter<Parent, Child> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 普通子项的类型；子类自己的类型（如空视图-1）不能与之相同
     */
    protected static final int ItemViewType = 0;

    protected LayoutInflater mInflater;
    /**
     * Replaced, not cleared, on each reset, and empty until the first resetGroups.
     */
    private List<Child> mItems = new ArrayList<>();

    public GroupRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 重置分组数据并刷新；titles为组名，这里不画组头，行只来自groups
     */
    protected void resetGroups(LinkedHashMap<Parent, List<Child>> groups, List<Parent> titles) {
        mItems = new ArrayList<>();
        if (groups != null) {
            for (List<Child> children : groups.values()) {
                // Null child lists are skipped; groups A=[a1,a2], B=null, C=[c1] give the rows a1,
                // a2, c1.
                if (children != null) mItems.addAll(children);
            }
        }
        notifyDataSetChanged();
    }

    public Child getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so onCreateDefaultViewHolder receives ItemViewType
        // unless a subclass overrides this.
        return ItemViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Passes the flattened item and its position to the subclass's three-argument overload.
        onBindViewHolder(holder, getItem(position), position);
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Child item, int position);
}
