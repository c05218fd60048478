/*
 * Binds class cards for the horizontal strip. Each card shows a name and an intro and loads its
 * picture through a transform that rounds only some corners.
 */
package com.alreza.dolearn.flow.main.module;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.transform.UpperRoundCornerTransform;
import com.alreza.android.util.UnitTrans;
import com.alreza.coop.wild.vo.fe.train.ClzzCardItem;
import com.alreza.dolearn.R;

import java.util.List;

public class ClzzCardAdapter extends BaseQuickAdapter<ClzzCardItem, BaseViewHolder> {

    public ClzzCardAdapter(Context ctx, List<ClzzCardItem> newlyClzzes) {
        super(R.layout.item_clzz_card, newlyClzzes);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ClzzCardItem clzzCardItem) {
        baseViewHolder.setText(R.id.name, clzzCardItem.name);
        baseViewHolder.setText(R.id.intro, clzzCardItem.intro);

        ImageView pic = baseViewHolder.getView(R.id.pic);

        //Glide圆角加载 -> 部分圆角
        UpperRoundCornerTransform upperRoundCornerTransform = new UpperRoundCornerTransform(mContext, UnitTrans.transMM(10));
        // Only the first two corner flags are set and the last two are cleared.
        upperRoundCornerTransform.setNeedCorner(true, true, false, false);

        //加载视图
        Glide.with(mContext).load(clzzCardItem.pic)
                .apply(ResConstants.GlideCommonOptions.transform(upperRoundCornerTransform))
                .into(pic);
    }
}
