/*
 * Binds each goods item to a card with a rounded-corner image loaded through Glide, a title and a
 * characteristic line. Taps on the card container are reported as child clicks to whoever
 * registers an item-child listener.
 */
package com.alreza.dolearn.flow.classification_simple.module;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.fe.shop.WGoods;
import com.alreza.dolearn.R;

import java.util.ArrayList;
import java.util.List;

public class NtClzzCellAdapter extends BaseQuickAdapter<WGoods, BaseViewHolder> {

    public NtClzzCellAdapter(Context ctx, List<WGoods> data) {
        super(R.layout.item_ntclzz_cell, data == null ? new ArrayList<>() : data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WGoods item) {
        ImageView pic = baseViewHolder.getView(R.id.pic);
        Glide.with(mContext).load(item.pic).apply(ResConstants.GlideRoundCornerOptions_10).into(pic);
        baseViewHolder.setText(R.id.title, item.name);
        baseViewHolder.setText(R.id.intro, item.characteristic);

        // Registering on every bind sends the container's clicks to setOnItemChildClickListener
        // rather than to the plain item-click listener.
        baseViewHolder.addOnClickListener(R.id.container);
    }
}
