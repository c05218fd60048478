/*
 * Binds each leave-history record to one list row, showing the class name, leave type text, lesson
 * count text and day. The leave-type label is black when leaveType is 0 and in the brand color for
 * any other value. The row's cancel button is registered as a child click, so the hosting screen's
 * item-child listener receives taps on it.
 */
package com.alreza.dolearn.flow.kid_leave_main.module;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.coop.wild.vo.fe.train.WLeaveHistory;
import com.alreza.dolearn.R;

import java.util.List;

public class LeaveHistoryAdapter extends BaseQuickAdapter<WLeaveHistory, BaseViewHolder> {
	public LeaveHistoryAdapter(Context context, List<WLeaveHistory> data) {
		super(R.layout.item_leave_history, data);
	}

	@Override protected void convert(BaseViewHolder helper, WLeaveHistory item) {
		helper.setText(R.id.clzzName, item.clzzName);
		helper.setText(R.id.leaveTypeStr, item.leaveTypeStr);

		if (item.leaveType == 0) {
			helper.setTextColor(R.id.leaveTypeStr, ContextCompat.getColor(mContext, R.color.cncm_black));
		} else {
			helper.setTextColor(R.id.leaveTypeStr, ContextCompat.getColor(mContext, R.color.cncm_brand));
		}

		helper.setText(R.id.lessonCnterStr, item.lessonCnterStr);
		helper.setText(R.id.dateStr, item.day);
		helper.addOnClickListener(R.id.cancel_action);
	}
}
