/*
 * Base adapter for HorizontalPicker; subclasses bind items and decide in testOnPick whether a
 * tapped item may be picked.
 */
package com.alreza.android.widget.horizontal_picker;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.dolearn.R;

import java.util.ArrayList;
import java.util.List;

public abstract class HorizontalPickerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public HorizontalPickerAdapter(Context application, List<T> dataList) {
        // A null list is replaced with an empty ArrayList before it reaches the superclass.
        super(R.layout.widget_item_horizontal_picker,
                dataList == null ? new ArrayList<T>() : dataList);
    }

    public abstract boolean testOnPick(T t);
}
