/*
 * Binds each homework stat log entry to one table row, filling five text cells from the entry's
 * fields; the caller supplies or replaces the list.
 */
package com.alreza.dolearn.flow.homework_stat.module;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.fe.train.WHomeworkStatLog;
import com.alreza.dolearn.R;

import java.util.List;

public class HomeworkStatAdapter extends BaseQuickAdapter<WHomeworkStatLog,BaseViewHolder> {
    public HomeworkStatAdapter(Context context,List<WHomeworkStatLog> src) {
        super(R.layout.item_homework_stat_table_row, src);
    }

    @Override
    protected void convert(BaseViewHolder helper, WHomeworkStatLog item) {
        // orderNum is turned into text first, because the other four cells are given strings that
        // are already formatted.
        helper.setText(R.id.orderNum,String.valueOf(item.orderNum));
        helper.setText(R.id.dateStr,item.dateStr);
        helper.setText(R.id.isSubmit,item.isSubmitStr);
        helper.setText(R.id.evalScore,item.evalScoreStr);
        helper.setText(R.id.performScore,item.performScoreStr);
    }
}
