/*
 * Binds sign-in entries to cells of the timetable grid. Each cell shows the position label that
 * the activity stores in remain and the entry's day text. The cell background is styled from
 * status and isFuture.
 */
package com.alreza.dolearn.flow.signin_history.module;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.util.UnitTrans;
import com.alreza.coop.wild.vo.fe.train.WKidSignIn;
import com.alreza.dolearn.R;
import com.noober.background.drawable.DrawableCreator;

import java.util.List;

public class LessonGridAdapter extends BaseQuickAdapter<WKidSignIn, BaseViewHolder> {

    public LessonGridAdapter(Context context, List<WKidSignIn> data) {
        super(R.layout.item_lesson_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WKidSignIn item) {
        holder.setText(R.id.idxTag, item.remain);
        holder.setText(R.id.dateStr, item.fullDay);
        // Every cell starts with the same corner radius, and the switch below only adds fill and
        // stroke. A status other than 1, 0 or -1 therefore ends up with rounded corners but no
        // fill or border.
        DrawableCreator.Builder bgBuilder = new DrawableCreator.Builder()
                .setCornersRadius(UnitTrans.transMM(10));
        switch (item.status) {
            case 1:
                bgBuilder.setSolidColor(Color.parseColor("#999999"));
                break;
            case 0:
                bgBuilder.setStrokeColor(Color.parseColor("#dab076"))
                        .setStrokeWidth(UnitTrans.transMM(2))
                        .setSolidColor(Color.parseColor("#dab076"));
                break;
            case -1:
                // For status -1, a cell with isFuture set gets the same outline color as status 0
                // but a different fill. Otherwise it gets the same plain fill as status 1.
                if (item.isFuture) {
                    bgBuilder.setStrokeColor(Color.parseColor("#dab076"))
                            .setStrokeWidth(UnitTrans.transMM(2))
                            .setSolidColor(Color.parseColor("#ffffff"));
                } else {
                    bgBuilder.setSolidColor(Color.parseColor("#999999"));
                }
                break;
        }
        Drawable bg = bgBuilder.build();
        holder.itemView.setBackground(bg);
    }

}
