/*
 * Binds each WGoods to a course row showing its picture, name, characteristic, teacher names and
 * order count. Tapping the row opens ClzzDetailActivity for that goods' spu.
 */
package com.alreza.dolearn.flow.classification_complex.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.fe.shop.WGoods;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.orhanobut.logger.Logger;

import java.util.List;

public class ClzzComplexAdapter extends BaseQuickAdapter<WGoods, BaseViewHolder> {

    public ClzzComplexAdapter(Context context, List<WGoods> data) {
        super(R.layout.item_ntclzz_complex_cell, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final WGoods item) {
        ImageView pic = holder.getView(R.id.pic);
        Glide.with(mContext).load(item.pic).apply(ResConstants.GlideRoundCornerOptions_10).into(pic);
        holder.setText(R.id.title, item.name);
        holder.setText(R.id.intro, item.characteristic);
        // A null teachers value is shown as an empty string instead of being passed to setText.
        holder.setText(R.id.teacherName, item.trainExt.teachers==null?"":item.trainExt.teachers);
        // Concatenating with an empty string turns the count into text, so the CharSequence form
        // of setText is used and not an int overload.
        holder.setText(R.id.orderNum, item.numberOrders + "");

        holder.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.w("gooods be click: %d : %s", item.spu, item.name);
                Bundle data = new Bundle();
                // The detail screen gets the spu as a long extra named spuId.
                data.putLong("spuId", item.spu);
                Intent intent = new Intent(mContext, ClzzDetailActivity.class);
                intent.putExtras(data);
                mContext.startActivity(intent);
            }
        });
    }
}
