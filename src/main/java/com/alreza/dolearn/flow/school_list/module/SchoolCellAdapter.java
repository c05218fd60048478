/*
 * Binds each school option to a list cell showing its name and a checkbox image, drawn checked
 * when the option's remain_0 field is non-null and unchecked otherwise, while the superclass holds
 * the cell layout and data list.
 */
package com.alreza.dolearn.flow.school_list.module;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.be.global.WOption;
import com.alreza.dolearn.R;

import java.util.List;

public class SchoolCellAdapter extends BaseQuickAdapter<WOption, BaseViewHolder> {
    public SchoolCellAdapter(Context context, List<WOption> data) {
        super(R.layout.item_school_cell, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WOption item) {
        helper.setText(R.id.name, item.name);
        ImageView imageView = (ImageView) helper.getView(R.id.checkBox);
        // Only whether remain_0 is null decides the image; its value is never read.
        if (item.remain_0 != null) {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cy_chkbox_checked));
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.cy_checkbox));
        }
    }
}
