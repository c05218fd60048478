/*
 * Binds each class record to a card in a horizontal list. The class name and kid name go into two
 * text views, and Glide loads the icon through a corner-rounding transform. The card's border
 * color is chosen from the record's compareTs value. The screen activity sets compareTs to 1 for
 * the picked class and -1 for the others, then refreshes the adapter, so the border marks the
 * current choice.
 */
package com.alreza.dolearn.flow.signin_history.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.transform.UpperRoundCornerTransform;
import com.alreza.android.util.UnitTrans;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.dolearn.R;
import com.noober.background.drawable.DrawableCreator;

import java.util.List;

public class ClzzCardAdapterRL extends BaseQuickAdapter<WKidNtClzz, BaseViewHolder> {

    public ClzzCardAdapterRL(Context context, List<WKidNtClzz> data) {
        super(R.layout.item_clzz_card_rl, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WKidNtClzz item) {
        holder.setText(R.id.name, item.clzzName);
        holder.setText(R.id.intro, item.kidName);

        ImageView pic = holder.getView(R.id.pic);
        // A new transform is built on every bind, and its corner flags are set before Glide
        // receives it.
        UpperRoundCornerTransform transform = new UpperRoundCornerTransform(mContext, UnitTrans.transMM(10));
        transform.setNeedCorner(true, true, false, false);
        Glide.with(mContext)
                .load(item.clzzIcon)
                .apply(ResConstants.GlideCommonOptions.transform(transform)).into(pic);

        // a negative compareTs means the card is not the selected one
        if(item.compareTs < 0) {
            Drawable bg = new DrawableCreator.Builder().setCornersRadius(UnitTrans.transMM(10))
                    .setStrokeColor(Color.parseColor("#e2e2e2"))
                    .setStrokeWidth(UnitTrans.transMM(2))
                    .build();
            holder.itemView.setBackground(bg);
        } else {
            Drawable bg = new DrawableCreator.Builder().setCornersRadius(UnitTrans.transMM(10))
                    .setStrokeColor(Color.parseColor("#d3ae79"))
                    .setStrokeWidth(UnitTrans.transMM(2))
                    .build();
            holder.itemView.setBackground(bg);
        }
    }

}
