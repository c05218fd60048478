/*
 * Binds one class member per grid cell for the homework member lists. Each cell shows the member's
 * portrait, loaded asynchronously with rounded corners, and the member's nick.
 */
package com.alreza.dolearn.flow.homework_members.module;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.be.train.WTrClassMember;
import com.alreza.dolearn.R;

import java.util.List;

public class HomeworkMemberAdapter extends BaseQuickAdapter<WTrClassMember, BaseViewHolder> {
    public HomeworkMemberFragment parent;

    public HomeworkMemberAdapter(HomeworkMemberFragment parent, List<WTrClassMember> data) {
        super(R.layout.item_kid_grid, data);
        this.parent = parent;
    }


    @Override
    protected void convert(BaseViewHolder helper, WTrClassMember item) {
        // Glide loads item.portrait off the main thread and sets it on the avatar view when ready.
        // A recycled cell is rebound each time convert runs, so the image request is made again
        // for its new item.
        ImageView avatarV = helper.getView(R.id.avatar);
        Glide.with(this.mContext)
                .load(item.portrait)
                .apply(ResConstants.GlideRoundCornerOptions_10)
                .into(avatarV);
        helper.setText(R.id.name, item.nick);
    }
}
