/*
 * Shows the current child's leave history and lets the user cancel a leave. The list request is
 * issued through onPreload, and onEnter takes the response from preLoadResp into cacheResp, then
 * fills the header and the adapter. Cancelling sends a request with the row's sid and, on success,
 * runs onPreload again and calls onEnter itself so the list is refreshed. onEnter leaves the
 * screen untouched when cacheResp is null or carries a nonzero retCode.
 */
package com.alreza.dolearn.flow.kid_leave_main.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.train.WLeaveHistory;
import com.alreza.coop.wild.web.api.frontend.train.req.CancelLeaveReq;
import com.alreza.coop.wild.web.api.frontend.train.req.LeaveHistoryReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.CancelLeaveResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.LeaveHistoryResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.child_list.screen.ChildListActivity;
import com.alreza.dolearn.flow.clzz_leave.screen.ClzzLeaveActivity;
import com.alreza.dolearn.flow.kid_leave_main.module.LeaveHistoryAdapter;
import com.noober.background.BackgroundLibrary;

public class KidLeaveMainActivity extends BaseActivity {
	private LinearLayout header;
	private RecyclerView recyclerView;
	private LeaveHistoryAdapter adapter;
	private View emptyView;
	/**
	 * Most recent list response taken in onEnter, including one with a nonzero retCode; the header
	 * buttons read kid from it.
	 */
	private LeaveHistoryResp cacheResp;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// Injected before super.onCreate so the library's inflater hook is in place before any
		// layout is inflated.
		BackgroundLibrary.inject(this);
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(this);
		inflater.inflate(R.layout.activity_kid_leave_main, topContentView);
		setTitle("我的请假");

		header = findViewById(R.id.header);
		recyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		// Starts with no data; rows arrive only through setNewData in onEnter, and until then the
		// empty view is shown.
		adapter = new LeaveHistoryAdapter(this, null);
		emptyView = AbnorHolder.create(inflater)
							   .setIcon(R.mipmap.abnor_no_leave_log)
							   .setTips("暂无请假记录")
							   .getView();

		adapter.setEmptyView(emptyView);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				// Captured as final so the alert callback, which runs later, cancels the record
				// that was tapped now.
				final WLeaveHistory log = ((LeaveHistoryAdapter)baseQuickAdapter).getItem(position);

				new AlertView.Builder()
						.setContext(getActivity())
						.setStyle(AlertView.Style.Alert)
						.setCancelText("取消")
						.setOthers(new String[]{"确定销假"})
						.setTitle("确定要销假吗？")

						.setOnItemClickListener(new OnItemClickListener() {
							// This position is the alert button index, and it shadows the list
							// position of the enclosing handler.
							@Override
							public void onItemClick(Object o, int position) {
								// index 0 is the "confirm" button
								if (position == 0) {
									cancelLeave(log);
								}
							}
						})
						.build()
						.show();
			}
		});

		recyclerView.setAdapter(adapter);
	}

	private void cancelLeave(WLeaveHistory item) {
		CancelLeaveReq req = new CancelLeaveReq();
		req.sid = item.sid;
		// One loading dialog covers both the cancel request and the follow-up reload, and each
		// exit path below calls unblock exactly once.
		showLoadingDialog(null);
		Netty.sendReq(req)
			 .done(
					 new NtResolve<CancelLeaveResp>() {
						 @Override
						 public void resolve(CancelLeaveResp data, NettyTask task) {
							 if (data.retCode != 0) {//has err
								 getHandlerSupport().unblock();
								 WinToast.toast(getApplicationContext(), data.retMsg);
								 return;
							 }

							 WinToast.toast(getApplicationContext(), "销假成功");
							 // Reloads the history with the same request used for preload. Storing
							 // the result in preLoadResp before calling onEnter is what lets
							 // onEnter take it as fresh data.
							 onPreload()
									 .done(
											 new NtResolve() {
												 @Override
												 public void resolve(JMerResp data, NettyTask task) {
													 preLoadResp = data;
													 getHandlerSupport().unblock();
													 onEnter();
												 }
											 },
											 new NtReject() {
												 @Override
												 public void reject(String errMsg, Exception ex, NettyTask task) {
													 // If the reload fails, the success toast has already
													 // been shown and the list keeps its previous rows.
													 getHandlerSupport().unblock();
												 }
											 }
									 );
						 }
					 },
					 new NtReject() {
						 @Override
						 public void reject(String errMsg, Exception ex, NettyTask task) {
							 // Failure of the cancel request itself: only the dialog is released,
							 // and no message is shown.
							 getHandlerSupport().unblock();
						 }
					 }
			 );
	}

	/**
	 * Runs on every accepted onEnter, so setOnClickListener replaces the listeners each time
	 * rather than adding more; onEnter's guard ensures cacheResp is non-null here.
	 */
	private void resetHeaderView() {
		((TextView)header.findViewById(R.id.kidName)).setText(cacheResp.kidName);
		((ImageView)header.findViewById(R.id.kidSwitcher)).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				openActivity(ChildListActivity.class);
			}
		});

		((TextView)header.findViewById(R.id.toChooseLeaveBtn)).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Guards against a missing response or a kid id of 0 or below, so the leave screen
				// is opened only with a positive kid under the key "kid".
				if (cacheResp == null || cacheResp.kid <= 0) {
					return;
				}

				Bundle bundle = new Bundle();
				bundle.putLong("kid", cacheResp.kid);
				openActivity(ClzzLeaveActivity.class, bundle);
			}
		});
	}

	@Override protected void onEnter() {
		if (preLoadResp != null) {
			// A freshly loaded response replaces the cached one; when preLoadResp is null the
			// previous cacheResp is reused.
			cacheResp = (LeaveHistoryResp)preLoadResp;
		}
		if (cacheResp == null || cacheResp.retCode != 0) {//data err
			return;
		}

		resetHeaderView();
		adapter.setNewData(cacheResp.leaves);
	}

	@Override protected NettyTask onPreload() {
		// No fields are set on the request; the response carries the kidName and kid that the
		// header uses, along with the leave list.
		return Netty.sendReq(new LeaveHistoryReq());
	}
}
