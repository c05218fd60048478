/*
 * Binds one goods row inside an order card: picture, name, kid, grade, price, status and a refund
 * button. Weekend courses ("trClass") show the school and date row, and online courses ("vdClass")
 * hide them. It registers the picture, info area and refund button as child-click views so
 * OrderAdapter's listener gets those taps.
 */
package com.alreza.dolearn.flow.order_list.module;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.fe.shop.WGoods;
import com.alreza.dolearn.R;

import java.util.List;

/**
 * 订单下面的商品列表adapter
 */
public class OrderGoodsAdapter extends BaseQuickAdapter<WGoods,BaseViewHolder> {
    public OrderGoodsAdapter(Context context, List<WGoods> data) {
        super(R.layout.item_order_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WGoods goods) {

        ImageView pic = helper.getView(R.id.pic);
        Glide.with(mContext).load(goods.pic).apply(ResConstants.GlideRoundCornerOptions_10).into(pic);

        helper.setText(R.id.goodsName,goods.name);
        helper.setText(R.id.kidName,goods.trainExt.stuName);
        helper.setText(R.id.grade,goods.trainExt.stuGrade);

        // Left empty for any extType other than the two cases below, so such goods show no type
        // label. A null extType throws NullPointerException in the String switch.
        String goodsTypeStr = "";
        switch (goods.extType) {
            case "trClass":
                // Both cases set the school and date rows explicitly, because rows are recycled
                // and may still hold another type's visibility.
                helper.setVisible(R.id.schoolName, true);
                helper.setText(R.id.schoolName, goods.trainExt.schoolName);
                helper.setVisible(R.id.timeRow, true);
                helper.setText(R.id.dayStart, goods.trainExt.dayStart);
                helper.setText(R.id.dayEnd, goods.trainExt.dayEnd);
                goodsTypeStr = "周末课";
                break;
            case "vdClass":
                helper.setVisible(R.id.schoolName, false);
                helper.setVisible(R.id.timeRow, false);
                goodsTypeStr = "在线课";
                break;
        }
        helper.setText(R.id.goodsTypeStr, goodsTypeStr);

        // The price is divided by 100 and printed with one decimal, so 1990 shows as "19.9".
        helper.setText(R.id.price,String.format("%.1f",goods.price/100.0));
        helper.setText(R.id.goodsStatus,goods.statusCN);

        // The refund button is shown only for the status codes 10, 14 and 30 and hidden for all
        // others.
        if(goods.status==10 || goods.status==14 || goods.status==30){
            helper.setVisible(R.id.refundBtn,true);
        }else{
            helper.setVisible(R.id.refundBtn,false);
        }

        helper.addOnClickListener(R.id.pic,R.id.infoHolder,R.id.refundBtn);
    }
}
