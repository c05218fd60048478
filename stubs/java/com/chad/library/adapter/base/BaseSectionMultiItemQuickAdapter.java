package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseSectionMultiItemQuickAdapter: header rows
 * (item.isHeader) use the section head layout given to the constructor and go to convertHead;
 * other rows take the layout registered for their getItemType with addItemType and go to
 * convert, where the holder's getItemViewType equals the item type. Header rows span the full
 * width under a GridLayoutManager and are never passed to the SpanSizeLookup.
 */
public abstract class BaseSectionMultiItemQuickAdapter<T extends SectionMultiEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseSectionMultiItemQuickAdapter(@LayoutRes int sectionHeadResId, @Nullable List<T> data) {
        super(sectionHeadResId, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    int getDefItemViewType(int dataPosition) {
        T item = mData.get(dataPosition);
        return item.isHeader ? SECTION_HEADER_VIEW : item.getItemType();
    }

    @Override
    int getLayoutId(int viewType) {
        return viewType == SECTION_HEADER_VIEW ? mLayoutResId : layouts.get(viewType, 0);
    }

    @Override
    void bindRow(K helper, T item) {
        if (helper.getItemViewType() == SECTION_HEADER_VIEW) {
            convertHead(helper, item);
        } else {
            convert(helper, item);
        }
    }
}
