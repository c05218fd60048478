/*
 * Binds each ShopCarItem to the item_shop_car layout: the picture loads through Glide with rounded
 * corners, and the checkbox image follows the item's active flag.
 */
package com.alreza.dolearn.flow.shopcard.module;

import android.widget.ImageView;

import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.fe.shop.ShopCarItem;
import com.alreza.dolearn.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 购物车的一行：选中框、图片、名称、报读孩子、价格、删除。
 */
public class ShopCarItemAdapter extends BaseQuickAdapter<ShopCarItem, BaseViewHolder> {

    public ShopCarItemAdapter(List<ShopCarItem> data) {
        super(R.layout.item_shop_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarItem item) {
        ImageView goodsPic = helper.getView(R.id.goodsPic);
        Glide.with(mContext).load(item.pic).apply(ResConstants.GlideRoundCornerOptions_10).into(goodsPic);
        ((ImageView) helper.getView(R.id.checkBox)).setImageResource(item.active ? R.drawable.cy_chkbox_checked : R.drawable.cy_checkbox);
        helper.setText(R.id.goodsName, item.name);
        helper.setText(R.id.skuId, item.formatedSkuNames == null ? "" : item.formatedSkuNames);
        // Prices are stored in fen; dividing by 100.0 gives yuan with one decimal, so 1299 shows
        // as 13.0.
        helper.setText(R.id.price, String.format("%.1f", item.priceInFen / 100.0));
        // Taps on the checkbox and delete button go to the adapter's child click listener, not to
        // the row click.
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.delBtn);
    }
}
