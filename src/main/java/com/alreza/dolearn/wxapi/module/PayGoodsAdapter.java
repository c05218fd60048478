/*
 * Binds each WGoods item to a row of the item_wx_pay_result_goods layout, showing its name and the
 * trainee's student name.
 */
package com.alreza.dolearn.wxapi.module;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.fe.shop.WGoods;
import com.alreza.dolearn.R;

import java.util.List;

public class PayGoodsAdapter extends BaseQuickAdapter<WGoods, BaseViewHolder> {
    public PayGoodsAdapter(final Context context, final List<WGoods> subItems) {
        super(R.layout.item_wx_pay_result_goods, subItems);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WGoods item) {
        helper.setText(R.id.clzzName, item.name);
        // A null stuName shows as empty text, but trainExt itself must be non-null or binding
        // throws.
        helper.setText(R.id.kidName, item.trainExt.stuName == null ? "" : item.trainExt.stuName);
    }
}
