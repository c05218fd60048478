/*
 * Binds each ShopCarItem to an item_topay_goods row. It loads the picture through Glide with
 * rounded-corner options, then sets the name, a fixed label, the first picked SKU's name and the
 * price.
 */
package com.alreza.dolearn.flow.to_pay_order.module;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.fe.shop.ShopCarItem;
import com.alreza.dolearn.R;

import java.util.List;

public class PayableGoodsAdapter extends BaseQuickAdapter<ShopCarItem, BaseViewHolder> {

    public PayableGoodsAdapter(Context context, List<ShopCarItem> data) {
        super(R.layout.item_topay_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarItem item) {
        ImageView goodsPic = helper.getView(R.id.goodsPic);
        Glide.with(mContext).load(item.pic).apply(ResConstants.GlideRoundCornerOptions_10).into(goodsPic);
        helper.setText(R.id.goodsName, item.name);
        helper.setText(R.id.skuGrpName, "报读孩子");
        // pickSkus must hold at least one entry, or get(0) throws.
        helper.setText(R.id.skuId, item.pickSkus.get(0).sName);
        // Fen are divided by 100 and rounded to one decimal; for example, 1999 fen shows as
        // "20.0".
        helper.setText(R.id.price, String.format("%.1f", item.priceInFen/100.0));

    }
}
