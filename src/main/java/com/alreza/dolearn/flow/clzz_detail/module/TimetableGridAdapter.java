/*
 * Binds each lesson summary to a grid cell showing remain, day, a start-to-end time range and
 * weekday, and gives every cell a rounded solid-color background.
 */
package com.alreza.dolearn.flow.clzz_detail.module;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.be.train.WNtClzzLessonSim;
import com.alreza.dolearn.R;
import com.noober.background.drawable.DrawableCreator;

import java.util.List;

public class TimetableGridAdapter extends BaseQuickAdapter<WNtClzzLessonSim, BaseViewHolder> {
    public TimetableGridAdapter(Context ctx,  List<WNtClzzLessonSim> datas) {
        super(R.layout.item_timetable_grid, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WNtClzzLessonSim item) {
        baseViewHolder.setText(R.id.idxTag, item.remain);
        baseViewHolder.setText(R.id.dateStr, item.day);
        // Joins start and end with a tilde; for example 09:00 and 10:30 give 09:00~10:30.
        baseViewHolder.setText(R.id.tsStr, String.format("%s~%s", item.startTsStr, item.endTsStr));
        baseViewHolder.setText(R.id.weekDayStr, item.weekDay);

        // A new drawable is built on every bind and replaces the item view's background, so each
        // cell gets its own shape with corner radius 20.
        DrawableCreator.Builder builder = new DrawableCreator.Builder()
                .setCornersRadius(20);
        builder.setSolidColor(Color.parseColor("#ececec"));
        baseViewHolder.itemView.setBackground(builder.build());
    }
}
