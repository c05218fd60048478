/*
 * Binds sign-in records to grid cells, each showing the remain value and full date over a rounded
 * background. Future lessons get a brand-colour outline and past ones a grey fill, both built
 * freshly on every bind. A status of 1 shows an icon chosen by leaveType, while 0 and -1 hide it.
 */
package com.alreza.dolearn.flow.clzz_leave.module;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.util.UnitTrans;
import com.alreza.coop.wild.vo.fe.train.WKidSignIn;
import com.alreza.dolearn.R;
import com.noober.background.drawable.DrawableCreator;

import java.util.List;

public class LeaveLessonGridAdapter extends BaseQuickAdapter<WKidSignIn, BaseViewHolder> {
    public LeaveLessonGridAdapter(Context context, List<WKidSignIn> data) {
        // The item layout is fixed; the context parameter is not used.
        super(R.layout.item_leave_lesson_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WKidSignIn sign) {
        helper.setText(R.id.idxTag, sign.remain);
        helper.setText(R.id.dateStr, sign.fullDay);

        // A new builder on each bind keeps a recycled cell from carrying over the previous
        // record's colours.
        DrawableCreator.Builder builder = new DrawableCreator.Builder().setCornersRadius(UnitTrans.transMM(10));
        if (sign.isFuture) {
            builder.setStrokeColor(ContextCompat.getColor(mContext, R.color.cncm_brand))
                    .setStrokeWidth(UnitTrans.transMM(2));
        } else {
            builder.setSolidColor(Color.parseColor("#999999"));
        }

        // Only 1, 0 and -1 set the icon's visibility; any other status keeps whatever visibility
        // the recycled view had before.
        switch (sign.status) {
            case 1: {
                // a leave was taken: show its type icon
                helper.setVisible(R.id.leaveTypeIcon, true);
                ImageView img = helper.getView(R.id.leaveTypeIcon);
                // A leaveType of 1 loads leave_t1, and any other value loads leave_t0.
                if (sign.leaveType == 1) {
                    Glide.with(mContext).load(R.mipmap.leave_t1).apply(ResConstants.GlideRoundCornerOptions_10).into(img);
                } else {
                    Glide.with(mContext).load(R.mipmap.leave_t0).apply(ResConstants.GlideRoundCornerOptions_10).into(img);
                }
                break;
            }
            case -1:
                helper.setVisible(R.id.leaveTypeIcon, false);
                break;
            case 0:
                helper.setVisible(R.id.leaveTypeIcon, false);
                break;
            default:
                break;
        }

        // Applied after the switch, so the background always matches the isFuture branch chosen
        // above.
        helper.itemView.setBackground(builder.build());
    }
}
