/*
 * Shows a list of WKid entries as radio-button chips, each checked and coloured according to its
 * active flag.
 */
package com.alreza.android.widget.dialog.module;

import android.content.Context;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.widget.dialog.LessonSkuSelectDialog;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.dolearn.R;

import java.util.List;

public class KidSkuAdapter extends BaseQuickAdapter<WKid, BaseViewHolder> {

    private LessonSkuSelectDialog dialog;

    public KidSkuAdapter(
            Context context,
            LessonSkuSelectDialog dialog,
            List<WKid> dataList) {
        // The root view of this item layout must be a RadioButton, since convert casts
        // helper.itemView to one.
        super(R.layout.widget_cy_toglle_btn, dataList);
        this.dialog = dialog;
    }

    @Override
    protected void convert(BaseViewHolder helper, WKid item) {
        // Views are rebound on every convert call, so both branches set the colour and checked
        // state to overwrite what a reused view showed.
        RadioButton itemView = (RadioButton) helper.itemView;
        if (item.active) {
            itemView.setTextColor(mContext.getResources().getColor(R.color.cncm_white));
            itemView.setChecked(true);
        } else {
            itemView.setTextColor(mContext.getResources().getColor(R.color.cncm_brand));
            itemView.setChecked(false);
        }
        itemView.setText(item.name);
    }
}
