/*
 * Renders a vertical list of category names and tracks one selected category by its id rather than
 * by its position. The selected row shows its indicator and a white background, and every other
 * row hides the indicator and uses a grey background. Selection starts at the first item on
 * construction and again whenever setNewData replaces the list. setIndicatUnitId only moves the
 * selection to an id present in the current data.
 */
package com.alreza.dolearn.flow.classification_simple.module;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.fe.shop.WMpCategory;
import com.alreza.dolearn.R;

import java.util.ArrayList;
import java.util.List;

public class MpCategoryAdapter extends BaseQuickAdapter<WMpCategory, BaseViewHolder> {

    /**
     * -1 means nothing has been selected; it stays so while the list has been empty since
     * construction.
     */
    public long indicatUnitId = -1; // 当前选中类目的id

    public MpCategoryAdapter(Context ctx, List<WMpCategory> data) {
        super(R.layout.item_mp_category, data == null ? new ArrayList<>() : data);
        setIndicatorIdx(0);
    }

    /**
     * Scans every item, so an id that is absent from the current data leaves the old selection in
     * place and triggers no redraw.
     */
    public void setIndicatUnitId(long id) {
        boolean has = false;
        if (getItemCount() > 0) {
            for (WMpCategory category : mData) {
                if (category.id == id) has = true;
            }
        }
        if (has) {
            indicatUnitId = id;
            notifyDataSetChanged();
        }
    }

    /**
     * An out-of-range index, including any index on an empty list, is ignored; for example idx 0
     * with three items selects the first item's id.
     */
    public void setIndicatorIdx(int idx) {
        int len = getItemCount();
        if (idx >= 0 && idx < len) {
            indicatUnitId = mData.get(idx).id;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setNewData(@Nullable List<WMpCategory> data) {
        super.setNewData(data);
        // Selection resets to the first row of the new data; on an empty list setIndicatorIdx does
        // nothing and the old id is kept.
        setIndicatorIdx(0);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WMpCategory item) {
        final View corner = baseViewHolder.getView(R.id.indicator);
        TextView tv = baseViewHolder.getView(R.id.navTitle);
        baseViewHolder.setText(R.id.navTitle, item.name);
        // Rows are recycled, so both branches set the indicator, background and text color;
        // otherwise a reused view would keep another row's look.
        if (item.id == indicatUnitId) {

            corner.setVisibility(View.VISIBLE);
            baseViewHolder.getConvertView().setBackgroundColor(Color.WHITE);
            tv.setTextColor(0xffd3ae79);

        } else {
            corner.setVisibility(View.INVISIBLE);
            baseViewHolder.getConvertView().setBackgroundColor(0xfff5f5f5);
            tv.setTextColor(0xff5c5c5c);
        }
    }
}
