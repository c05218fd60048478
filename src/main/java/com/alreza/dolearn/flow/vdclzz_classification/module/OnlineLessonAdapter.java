/*
 * Binds each online lesson record into one grid cell. It loads the cover image through Glide with
 * the shared rounded-corner options, then fills the title, teacher name and order count text. The
 * context argument is not kept, and the cell layout comes from item_online_lesson.
 */
package com.alreza.dolearn.flow.vdclzz_classification.module;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;
import com.alreza.dolearn.R;

import java.util.List;

public class OnlineLessonAdapter extends BaseQuickAdapter<WOnlineLesson, BaseViewHolder> {

	public OnlineLessonAdapter(Context context, List<WOnlineLesson> data) {
		super(R.layout.item_online_lesson, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, WOnlineLesson item) {
		ImageView cover =  helper.getView(R.id.cover);
		Glide.with(mContext).load(item.cover).apply(ResConstants.GlideRoundCornerOptions).into(cover);
		helper.setText(R.id.title, item.name);
		helper.setText(R.id.teacherName, item.teacherName);
		// Appending an empty string turns the count into text before it is set.
		helper.setText(R.id.orderNum, item.orderNum + "");
        RatingBar ratingBar = helper.getView(R.id.ratingBar);
        // setNumStars sets how many stars the bar draws, so each lesson's rcmd value decides the
        // number of stars shown.
        ratingBar.setNumStars(item.rcmd);
	}
}
