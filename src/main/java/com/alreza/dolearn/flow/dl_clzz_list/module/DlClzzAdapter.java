/*
 * Binds WKidNtClzz items to item_dl_ntclzz_cell rows. Each row loads the class icon with Glide
 * using rounded-corner options and fills the name, kid and grade text. It then shows or hides the
 * status, date, school, arrow and time views according to the type string given through setType.
 * convert reads that string on every bind, so setType has to be called before rows are bound.
 */
package com.alreza.dolearn.flow.dl_clzz_list.module;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.dolearn.R;

import java.util.List;

public class DlClzzAdapter  extends BaseQuickAdapter<WKidNtClzz, BaseViewHolder> {
    private String type;

    public DlClzzAdapter(Context context, List<WKidNtClzz> voList) {
        super(R.layout.item_dl_ntclzz_cell, voList);

    }

    @Override
    protected void convert(BaseViewHolder helper, WKidNtClzz item) {
        ImageView pic = helper.getView(R.id.pic);
        Glide.with(mContext)
                .load(item.clzzIcon)
                .apply(ResConstants.GlideRoundCornerOptions_10)
                .into(pic);
        helper.setText(R.id.title, item.clzzName);
        helper.setText(R.id.kidName, item.kidName);
        helper.setText(R.id.gradeStr, item.gradeStr);

        // A type that matches none of the three cases changes no visibility, so the row keeps its
        // layout defaults or whatever a recycled view had from its last binding.
        switch (type) {
            case "clzz_430":
                helper.setVisible(R.id.carrow, false);
                helper.setVisible(R.id.statusStr, true);
                helper.setText(R.id.statusStr, item.statusStr);
                helper.setVisible(R.id.startDay, true);
                helper.setVisible(R.id.endDay, true);
                helper.setVisible(R.id.schoolName, true);
                helper.setText(R.id.startDay, item.startDay);
                helper.setText(R.id.endDay, item.endDay);
                helper.setText(R.id.schoolName, item.schoolName);
                break;
            case "clzz_k12":
                helper.setVisible(R.id.carrow, false);
                helper.setVisible(R.id.carrow, false);
                helper.setText(R.id.statusStr, item.statusStr);
                helper.setVisible(R.id.startDay, true);
                helper.setVisible(R.id.endDay, true);
                helper.setVisible(R.id.schoolName, true);
                helper.setText(R.id.startDay, item.startDay);
                helper.setText(R.id.endDay, item.endDay);
                helper.setText(R.id.schoolName, item.schoolName);
                break;
            // Video rows show only the arrow and hide status, dates, school and timeRow. The other
            // two cases never touch timeRow, so it stays as the layout or the last binding left
            // it.
            case "clzz_video":
                helper.setVisible(R.id.carrow, true);
                helper.setVisible(R.id.statusStr, false);
                helper.setVisible(R.id.startDay, false);
                helper.setVisible(R.id.endDay, false);
                helper.setVisible(R.id.schoolName, false);
                helper.setVisible(R.id.timeRow, false);
                break;
        }
    }

    /**
     * Only rows bound after this call use the new type. Rows already on screen keep their old
     * visibility until the adapter rebinds them.
     */
    public void setType(String type){
        this.type = type;
    }
}
