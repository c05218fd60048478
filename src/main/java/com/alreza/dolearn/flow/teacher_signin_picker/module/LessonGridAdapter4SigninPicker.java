/*
 * Binds each lesson slot of a class to a grid cell. It writes the slot's remain label and fullDay
 * date, then draws a rounded background whose style depends on isFuture.
 */
package com.alreza.dolearn.flow.teacher_signin_picker.module;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.util.UnitTrans;
import com.alreza.coop.wild.vo.fe.train.WTeacherLessonGrid;
import com.alreza.dolearn.R;
import com.noober.background.drawable.DrawableCreator;

import java.util.List;

public class LessonGridAdapter4SigninPicker
        extends BaseQuickAdapter<WTeacherLessonGrid,BaseViewHolder> {
    public LessonGridAdapter4SigninPicker(Context context, List<WTeacherLessonGrid> data) {
        super(R.layout.item_lesson_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WTeacherLessonGrid item) {
        // remain is the running lesson label that TeacherSigninPickerActivity fills in before it
        // hands the list over.
        helper.setText(R.id.idxTag,item.remain);
        helper.setText(R.id.dateStr,item.fullDay);
        DrawableCreator.Builder builder = new DrawableCreator.Builder()
                .setCornersRadius(UnitTrans.transMM(10));
        //未来课程不可选
        if (item.isFuture) {
            // Future lessons get a flat fill and no stroke. Other lessons get a white fill with a
            // stroke, which marks them as tappable.
            builder.setSolidColor(Color.parseColor("#999999"));
        } else {
            builder.setStrokeColor(Color.parseColor("#dab076"))
                    .setStrokeWidth(UnitTrans.transMM(2))
                    .setSolidColor(Color.parseColor("#ffffff"));
        }
        // A new drawable is built on every bind, because a recycled cell can switch between the
        // two styles.
        helper.itemView.setBackground(builder.build());
    }
}
