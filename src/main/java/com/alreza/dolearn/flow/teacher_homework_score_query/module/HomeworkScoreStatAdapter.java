/*
 * Displays one row of per-child homework statistics for each KidHomeworkStat in the list. It binds
 * the child's name and four counters (needed, submitted, scored, average level) into the
 * item_homework_score_stat_table_row layout.
 */
package com.alreza.dolearn.flow.teacher_homework_score_query.module;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.fe.train.KidHomeworkStat;
import com.alreza.dolearn.R;

import java.util.List;

public class HomeworkScoreStatAdapter extends BaseQuickAdapter<KidHomeworkStat, BaseViewHolder> {

    public HomeworkScoreStatAdapter(Context context,List<KidHomeworkStat> logs) {
        super(R.layout.item_homework_score_stat_table_row, logs);
    }


    @Override
    protected void convert(BaseViewHolder helper, KidHomeworkStat item) {
        helper.setText(R.id.kidName, item.name);
        helper.setText(R.id.needSubmit, String.valueOf(item.needSubmit));
        helper.setText(R.id.submited, String.valueOf(item.submitted));
        helper.setText(R.id.scored,String.valueOf(item.scored));
        helper.setText(R.id.avgLevel,String.valueOf(item.avgLevel));
    }


}
