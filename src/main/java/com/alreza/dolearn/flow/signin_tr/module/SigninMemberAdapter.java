/*
 * Binds each class member to a grid cell showing a round-cornered avatar loaded with Glide, the
 * nickname, and an isolation marker.
 */
package com.alreza.dolearn.flow.signin_tr.module;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.be.train.WTrClassMember;
import com.alreza.dolearn.R;

import java.util.List;

public class SigninMemberAdapter extends BaseQuickAdapter<WTrClassMember, BaseViewHolder> {
    public SigninMemberAdapter(SigninMemberFragment parent, List<WTrClassMember> data) {
        super(R.layout.item_kid_grid, data);
        this.parent = parent;
    }

    public SigninMemberFragment parent;
    @Override
    protected void convert(BaseViewHolder helper, WTrClassMember item) {
        ImageView avatar = helper.getView(R.id.avatar);

        // Rounded-corner options come from the shared ResConstants set, so all avatars here share
        // one corner style.
        Glide.with(mContext).load(item.portrait).apply(ResConstants.GlideRoundCornerOptions_10).into(avatar);
        helper.setText(R.id.name, item.nick);

        // The literal is the receiver so a null remainIdStr is treated as not isolated; both
        // branches set visibility because recycled cells keep the previous member's state.
        if("isolation".equals(item.remainIdStr)) {
            helper.setVisible(R.id.isolation, true);
        } else {
            helper.setVisible(R.id.isolation, false);
        }

    }
}
