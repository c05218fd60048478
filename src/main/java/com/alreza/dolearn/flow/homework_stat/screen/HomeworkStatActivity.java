/*
 * Shows a child's homework statistics by class: a horizontal strip of class cards at the top, and
 * below it the selected class's details, homework counts and a log table. The preload request
 * fetches the child's classes, and onEnter lists them and then either shows an empty-state view or
 * selects the first class. Selecting a class, by default or by tapping its card, marks that card
 * and fills the detail panel at once. It also starts a request for the class's homework log, whose
 * response is cached in statCache and then drawn into the counts and the table.
 */
package com.alreza.dolearn.flow.homework_stat.screen;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.shop.WGoodsEvaluation;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.coop.wild.web.api.frontend.train.req.HomeworkStatLogReq;
import com.alreza.coop.wild.web.api.frontend.train.req.KidClzzesReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.HomeworkStatLogResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidClzzesResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.homework_stat.module.HomeworkStatAdapter;
import com.alreza.dolearn.flow.signin_history.module.ClzzCardAdapterRL;
import com.noober.background.BackgroundLibrary;

import java.util.List;

public class HomeworkStatActivity extends BaseActivity {
	/**
	 * Child id sent with the class request; it stays "-1" unless the launch options supply a "kid"
	 * long.
	 */
	private String kid = "-1";

	private RecyclerView 		clzzesList;
	private ClzzCardAdapterRL 	clzzAdapter;
	private LinearLayout 		main_layout;
	private RelativeLayout 		abnor_layout;

	private TextView clzzName;
	private TextView schoolLabel;
	private TextView schoolName;
	private TextView teacherStr;
	private TextView assistTeachersPrefix;
	private TextView assistTeachersStr;
	private TextView startDay;
	private TextView endDay;
	private TextView totalLessonCnt;

	private WKidNtClzz showClzz;
	private WGoodsEvaluation showEval;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called ahead of super.onCreate and the layout inflation below, so it is already active
		// when the layout's views are created.
		BackgroundLibrary.inject(this);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.activity_homework_stat,topContentView);
		setTitle("作业情况");

		{
			clzzesList = (RecyclerView) topContentView.findViewById(R.id.clzzesList);
			LinearLayoutManager clzzesManager = new LinearLayoutManager(this);
			clzzesManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			clzzesList.setLayoutManager(clzzesManager);
			DividerItemDecoration clzzesDivider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
			clzzesDivider.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider_h));
			clzzesList.addItemDecoration(clzzesDivider);
			clzzAdapter = new ClzzCardAdapterRL(this, null);
			clzzAdapter.openLoadAnimation();
			clzzesList.setAdapter(clzzAdapter);

			main_layout = (LinearLayout) topContentView.findViewById(R.id.main_layout);
			abnor_layout = (RelativeLayout) topContentView.findViewById(R.id.abnor_layout);
			clzzName = (TextView) topContentView.findViewById(R.id.clzzName);
			schoolLabel = (TextView) topContentView.findViewById(R.id.schoolLabel);
			schoolName = (TextView) topContentView.findViewById(R.id.schoolName);
			teacherStr = (TextView) topContentView.findViewById(R.id.teacherStr);
			assistTeachersPrefix = (TextView) topContentView.findViewById(R.id.assistTeachersPrefix);
			assistTeachersStr = (TextView) topContentView.findViewById(R.id.assistTeachersStr);
			startDay = (TextView) topContentView.findViewById(R.id.startDay);
			endDay = (TextView) topContentView.findViewById(R.id.endDay);
			totalLessonCnt = (TextView) topContentView.findViewById(R.id.totalLessonCnt);
			clzzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					// The class adapter has no header, so the click position indexes its data
					// directly.
					WKidNtClzz clzz = clzzAdapter.getItem(position);
					pickClzz(clzz);
				}
			});
		}

		{
			queryBtn = (TextView) findViewById(R.id.queryBtn);
			totalHwCnt = (TextView) findViewById(R.id.totalHwCnt);
			completeHwCnt = (TextView) findViewById(R.id.completeHwCnt);
			auditHwCnt = (TextView) findViewById(R.id.auditHwCnt);
			logRecyclerView = (RecyclerView) findViewById(R.id.logRecyclerView);
			LinearLayoutManager logManager = new LinearLayoutManager(this);
			logManager.setOrientation(LinearLayoutManager.VERTICAL);
			logRecyclerView.setLayoutManager(logManager);
			logAdapter = new HomeworkStatAdapter(this, null);
			// Inflated with no parent and set as the adapter header, so the column titles sit
			// above the log rows inside the same list.
			logTableHeader = inflater.inflate(R.layout.header_homework_stat_table,null);
			logAdapter.setHeaderView(logTableHeader);
			logRecyclerView.setAdapter(logAdapter);
		}
	}

	private RecyclerView logRecyclerView;
	private View logTableHeader;
	private HomeworkStatAdapter logAdapter;
	private TextView queryBtn;
	private TextView totalHwCnt;
	private TextView completeHwCnt;
	private TextView auditHwCnt;

	/**
	 * Last successful log response; a failed request or a non-zero reply leaves it, and the stats
	 * on screen, unchanged.
	 */
	private HomeworkStatLogResp statCache;

	@Override
	protected NettyTask onPreload() {
		if (iOptions != null) {
			kid = String.valueOf(iOptions.getLong("kid", -1L));
		}

		KidClzzesReq req = new KidClzzesReq();
		req.kid = kid;
		return Netty.sendReq(req);
	}

	@Override
	protected void onEnter() {
		KidClzzesResp resp = (KidClzzesResp) preLoadResp;
		if (resp.clzzes != null) {
			for (WKidNtClzz ntClzz : resp.clzzes) {
				// Every card starts unselected, and pickClzz then flags one of them with +1.
				ntClzz.compareTs = -1;
			}
		}

		clzzAdapter.setNewData(resp.clzzes);
		if (resp.clzzes == null || resp.clzzes.size() == 0) {
			// With no classes, the empty-state view replaces the main panel.
			View abnorView = AbnorHolder.create(getLayoutInflater())
					.setTips("还没有课程")
					.setIcon(R.mipmap.abnor_no_clzz)
					.setIconWidth(750)
					.setBtnMarginTop(200)
					.getView();
			abnor_layout.setVisibility(View.VISIBLE);
			abnor_layout.addView(abnorView);
			main_layout.setVisibility(View.GONE);
		} else {
			abnor_layout.setVisibility(View.GONE);
			main_layout.setVisibility(View.VISIBLE);

			// The first class is selected by default, which also starts its log request.
			pickClzz(resp.clzzes.get(0));
		}
	}

	private void pickClzz(WKidNtClzz clzz) {
		showClzz = clzz;

		List<WKidNtClzz> clzies = clzzAdapter.getData();
		if (clzies == null) return;
		// compareTs flags the selected class card
		for (WKidNtClzz lClzz : clzies) {
			// Cards are matched on their clzz field with ==. The match gets +1 and every other
			// card gets -1, so picking the second of three cards gives -1, +1, -1.
			if (lClzz.clzz == showClzz.clzz) {
				lClzz.compareTs = +1;
			} else {
				lClzz.compareTs = -1;
			}
		}
		// Sets the same list again and notifies, so every card is redrawn with its new flag.
		clzzAdapter.setNewData(clzies);
		clzzAdapter.notifyDataSetChanged();

		// The info panel is filled at once from the card's data, while the counts and log table
		// change only when the request returns.
		renderInfoPan(clzz);
		reloadHomeworkLogs(clzz);
	}

	private void reloadHomeworkLogs(WKidNtClzz clzz) {
		HomeworkStatLogReq req = new HomeworkStatLogReq();
		// Both the class id and the child id come from the picked class object, not from the kid
		// field.
		req.clzz = clzz.clzz;
		req.kid = clzz.kid;
		// Both callbacks below call unblock, which pairs with this loading dialog.
		showLoadingDialog("加载中");
		Netty.sendReq(req)
		.done(new NtResolve<HomeworkStatLogResp>() {
			@Override
			public void resolve(HomeworkStatLogResp resp, NettyTask task) {
				getHandlerSupport().unblock();
				// A non-zero retCode counts as a failure: its message is toasted and the stats
				// cached earlier stay on screen.
				if (resp.retCode != 0) {
					WinToast.toast(getApplicationContext(), resp.retMsg);
					return;
				}
				statCache = resp;
				reRenderStatInfo();
			}
		}, new NtReject() {
			@Override
			public void reject(String reason, Exception e, NettyTask task) {
				getHandlerSupport().unblock();
				// On request failure the reason is toasted and statCache is left as it was.
				WinToast.toast(getApplicationContext(), reason);
			}
		});
	}

	private void reRenderStatInfo() {
		if (statCache == null) return ;
		totalHwCnt.setText(String.valueOf(statCache.totalHwCnt));
		completeHwCnt.setText(String.valueOf(statCache.completeHwCnt));
		auditHwCnt.setText(String.valueOf(statCache.auditHwCnt));
		// Replaces the table rows; the header view set in onCreate stays above them.
		logAdapter.setNewData(statCache.logs);
	}

	private void renderInfoPan(WKidNtClzz clzz) {
		clzzName.setText(clzz.clzzName);
		schoolName.setText(clzz.schoolName);
		teacherStr.setText(clzz.teacherStr);
		// INVISIBLE rather than GONE keeps the space the assistant-teacher line takes in the
		// layout when a class has no assistants.
		if (StringUtil.isEmpty(clzz.assistTeachersStr)) {
			assistTeachersPrefix.setVisibility(View.INVISIBLE);
			assistTeachersStr.setVisibility(View.INVISIBLE);
		} else {
			assistTeachersPrefix.setVisibility(View.VISIBLE);
			assistTeachersStr.setVisibility(View.VISIBLE);
			assistTeachersStr.setText(clzz.assistTeachersStr);
		}
		startDay.setText(clzz.startDay);
		endDay.setText(clzz.endDay);
		schoolLabel.setText(clzz.schoolLabel);
	}
}
