/*
 * Declares a single-layout adapter for WNtClzzLesson rows that inflates item_day_lesson and binds
 * nothing, so each row shows the layout as inflated.
 */
package com.alreza.dolearn.flow.main.module;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.fe.train.WNtClzzLesson;
import com.alreza.dolearn.R;

import java.util.List;

@Deprecated
public class DayLessonAdapter extends BaseQuickAdapter<WNtClzzLesson, BaseViewHolder> {
    public DayLessonAdapter(Context ctx, List<WNtClzzLesson> clzzLessons) {
        super(R.layout.item_day_lesson, clzzLessons);
    }

    @Override
    protected void convert(BaseViewHolder helper, WNtClzzLesson item) {
    }
}
