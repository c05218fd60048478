/*
 * Binds each news item to a card row: a title, the profile text in the intro view, and a cover
 * image that Glide loads with rounded corners.
 */
package com.alreza.dolearn.flow.hottov_list.module;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.fe.gate.DemoNews;
import com.alreza.dolearn.R;

import java.util.List;

public class HotTovAdapter extends BaseQuickAdapter<DemoNews,BaseViewHolder> {
    public HotTovAdapter(Context context, List<DemoNews> src) {
        super(R.layout.item_hot_tov, src);
    }

    @Override
    protected void convert(BaseViewHolder helper, DemoNews item) {
        helper.setText(R.id.title,item.title);
        helper.setText(R.id.intro,item.profile);

        ImageView picV = helper.getView(R.id.pic);
        // Glide is tied to the adapter's own mContext. Loading into a recycled ImageView replaces
        // any earlier image request for that view.
        Glide.with(mContext)
                .load(item.cover)
                .apply(ResConstants.GlideRoundCornerOptions_10)
                .into(picV);
    }
}
