/*
 * Area school master home screen. onCreate inflates the layout and wires each tile to open another
 * screen. On entry and on pull-down refresh, reloadData sends a page-info request. A successful
 * reply is kept in pageCache, and reRender then fills in the avatar, nickname and school line.
 * Back press asks for confirmation before leaving.
 */
package com.alreza.dolearn.flow.area_school_master_main.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.web.api.frontend.train.req.AreaSchoolMasterMainPageInfoReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.AreaSchoolMasterMainPageInfoResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.my_notify_history.screen.MyNotifyHistoryActivity;
import com.alreza.dolearn.flow.school_list.screen.SchoolListActivity;
import com.alreza.dolearn.flow.sidelight_list.screen.SidelightListActivity;
import com.alreza.dolearn.flow.teacher_homework_score_query.screen.TeacherHomeworkScoreQueryActivity;
import com.alreza.dolearn.flow.teacher_signin_picker.screen.TeacherSigninPickerActivity;
import com.alreza.dolearn.flow.teacher_timetable.screen.TeacherTimetableActivity;
import com.alreza.dolearn.flow.user_detail.screen.UserDetailActivity;
import com.noober.background.BackgroundLibrary;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.utils.ContextUtil;

public class AreaSchoolMasterMainActivity extends BaseActivity {

	private SmartRefreshLayout refreshLayout;
	private RelativeLayout teacherRow, homeworkDashboard, timetable,
						notifyList, sidelightList;
	private ImageView teacherAvatar;
	private TextView teacherName, school;
	private RelativeLayout signinDashboard;
	/**
	 * Last reply with retCode 0. It stays null until the first such reply arrives, and a failed
	 * reload leaves the previous value in place.
	 */
	private AreaSchoolMasterMainPageInfoResp pageCache;
	private RelativeLayout schoolMng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injected before super.onCreate and before the layout is inflated, so the library's
		// inflater hook is in place when these views are created.
		BackgroundLibrary.inject(this);
		super.onCreate(savedInstanceState);
		// The screen content goes into topContentView, a container supplied by BaseActivity,
		// instead of being set with setContentView.
		LayoutInflater.from(this).inflate(R.layout.activity_area_school_master_main, topContentView);

		setTitle("得乐区域校长端");

		refreshLayout = findViewById(R.id.refreshLayout);
		// Only pull-down refresh is used; its listener calls reloadData(true) so the refresh
		// indicator is closed when the reply arrives.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				reloadData(true);
			}
		});

		teacherRow = findViewById(R.id.teacherRow);
		teacherRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(UserDetailActivity.class);
			}
		});

		teacherAvatar = findViewById(R.id.teacherAvatar);
		teacherName = findViewById(R.id.teacherName);
		school = findViewById(R.id.school);

		timetable = findViewById(R.id.timetable);
		timetable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(TeacherTimetableActivity.class);
			}
		});

		homeworkDashboard = findViewById(R.id.homeworkDashboard);
		homeworkDashboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(TeacherHomeworkScoreQueryActivity.class);
			}
		});

		signinDashboard = findViewById(R.id.signinDashboard);
		signinDashboard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(TeacherSigninPickerActivity.class);
			}
		});

		sidelightList = findViewById(R.id.sidelightList);
		sidelightList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(SidelightListActivity.class);
			}
		});

		notifyList = findViewById(R.id.notifyList);
		notifyList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(MyNotifyHistoryActivity.class);
			}
		});

		// The school management tile is looked up by the msg_box id and opens SchoolListActivity
		// through a plain Intent instead of openActivity.
		schoolMng = findViewById(R.id.msg_box);
		schoolMng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), SchoolListActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Does nothing until a reply with info has been cached, so a screen whose first request failed
	 * keeps its layout defaults.
	 */
	private void reRender() {
		if(pageCache == null || pageCache.info == null) {
			return;
		}

		// The portrait is center-cropped first and then given the shared circle option, which
		// produces a round avatar.
		Glide.with(this).load(pageCache.info.portrait)
				.centerCrop()
				.apply(ResConstants.GlideCircleOption)
				.into(teacherAvatar);
		teacherName.setText(pageCache.info.nickname);
		// Without a current school the school line shows a not-bound notice.
		if(StringUtil.isEmpty(pageCache.schoolStr)) {
			school.setText("（你尚未绑定学校）");
		} else {
			school.setText(pageCache.schoolStr);
		}
	}

	@Override
	protected NettyTask onPreload() {
		// Returns the base value unchanged, so this screen adds no preload task of its own.
		return super.onPreload();
	}

	@Override
	protected void onEnter() {
		// Passes false so the reply leaves the refresh layout alone, because no pull gesture is in
		// progress.
		reloadData(false);
	}

	/**
	 * Shows the loading dialog and sends an empty request. onRefresh tells the reply handler
	 * whether a pull-down refresh must be finished. A failure code only finishes the refresh and
	 * shows a toast, keeping whatever was shown before.
	 */
	public void reloadData(final boolean onRefresh) {
		AreaSchoolMasterMainPageInfoReq req = new AreaSchoolMasterMainPageInfoReq();
		showLoadingDialog(null);
		Netty.sendReq(req).done(new NtResolve<AreaSchoolMasterMainPageInfoResp>() {
			@Override
			public void resolve(AreaSchoolMasterMainPageInfoResp resp, NettyTask t) {
				// Runs before the retCode check, so it happens on success and on failure alike.
				getHandlerSupport().unblock();
				// A nonzero retCode closes the refresh as failed and shows retMsg; pageCache and
				// the views are left unchanged.
				if(resp.retCode != 0) {
					if(onRefresh) {
						refreshLayout.finishRefresh(false);
					}
					WinToast.toast(ContextUtil.getContext(), resp.retMsg);
					return;
				}
				if(onRefresh) {
					refreshLayout.finishRefresh(true);
				}
				// The cache is stored before rendering because reRender reads only pageCache.
				AreaSchoolMasterMainActivity.this.pageCache = resp;
				AreaSchoolMasterMainActivity.this.reRender();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour with a confirm dialog; the activity leaves only
		// through the dialog.
		new AlertView.Builder().setContext(getActivity())
				.setStyle(AlertView.Style.Alert)
				.setCancelText("取消")
				.setOthers(new String[]{"离开"})
				.setTitle("关闭APP")
				.setMessage("您要退出APP吗?")
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position){
						// Position 0 is the single entry in others, the leave button; only that
						// choice falls through to the base back handling.
						if(0 == position) {
							AreaSchoolMasterMainActivity.super.onBackPressed();
						}
					}
				})
				.build()
				.show();
	}

}
