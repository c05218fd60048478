/*
 * A horizontally scrolling RecyclerView that outlines the tapped item. Each constructor calls init
 * to install a horizontal LinearLayoutManager and a divider. setAdapter then installs a click
 * listener, but only for a HorizontalPickerAdapter. The listener asks the adapter's testOnPick
 * whether the tap counts and, if so, restyles the item views that are currently laid out.
 */
package com.alreza.android.widget.horizontal_picker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.util.UnitTrans;
import com.alreza.dolearn.R;
import com.noober.background.drawable.DrawableCreator;

public class HorizontalPicker<T> extends RecyclerView {

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalPicker(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor, before any adapter is set; the divider drawable is
     * inset_recyclerview_divider_h.
     */
    protected void init() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(HORIZONTAL);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), HORIZONTAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.inset_recyclerview_divider_h));

        setLayoutManager(manager);
        addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void setAdapter(@Nullable final Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof HorizontalPickerAdapter) {
            final HorizontalPickerAdapter pickerAdapter = (HorizontalPickerAdapter) adapter;
            pickerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Object picked = pickerAdapter.getItem(position);
                    // When testOnPick returns false, the pick is vetoed and every outline stays as
                    // it was.
                    if (!pickerAdapter.testOnPick(picked)) {
                        return;
                    }
                    if (pickerAdapter.getData() == null) {
                        return;
                    }
                    int index = 0;
                    // index is the adapter position of item, so item k is matched to view k. The
                    // match uses reference identity, so an equal but distinct object is not
                    // outlined, and a list holding the same object twice outlines both.
                    for (Object item : pickerAdapter.getData()) {
                        // Each item's own view is marked; an item scrolled out of sight has none.
                        View itemView = getLayoutManager().findViewByPosition(index++);
                        if (itemView == null) continue;
                        if (item == picked) {
                            // Selected look: rounded corners and a coloured stroke, with both
                            // sizes converted by UnitTrans.transMM.
                            itemView.setBackground(new DrawableCreator.Builder()
                                    .setCornersRadius(UnitTrans.transMM(10))
                                    .setStrokeColor(0xFFD3AE79)
                                    .setStrokeWidth(UnitTrans.transMM(2))
                                    .build());
                        } else {
                            // The unselected look keeps the same corner radius with no stroke, so
                            // tapping another item moves the outline to it.
                            itemView.setBackground(new DrawableCreator.Builder()
                                    .setCornersRadius(UnitTrans.transMM(10))
                                    .setStrokeWidth(0)
                                    .build());
                        }
                    }
                }
            });
        }
    }
}
