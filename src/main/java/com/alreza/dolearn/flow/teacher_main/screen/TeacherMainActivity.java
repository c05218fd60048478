/*
 * Builds the teacher's home screen: a profile row, a set of rows that each open another screen,
 * and an unread-message marker. Both the first load and pull-to-refresh go through reloadData,
 * which sends a TeacherMainPageInfoReq. On a zero retCode the response is stored in pageCache and
 * reRender paints the profile and marker from it. A failed request only shows retMsg as a toast
 * and leaves pageCache and the views unchanged. Pressing back asks for confirmation before the
 * activity handles it.
 */
package com.alreza.dolearn.flow.teacher_main.screen;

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
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherMainPageInfoReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherMainPageInfoResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.arrange_homework.screen.ArrangeHomeworkActivity;
import com.alreza.dolearn.flow.msgbox.screen.MsgboxActivity;
import com.alreza.dolearn.flow.my_notify_history.screen.MyNotifyHistoryActivity;
import com.alreza.dolearn.flow.publish_notify.screen.PublishNotifyActivity;
import com.alreza.dolearn.flow.sidelight_list.screen.SidelightListActivity;
import com.alreza.dolearn.flow.teacher_homework_list.screen.TeacherHomeworkListActivity;
import com.alreza.dolearn.flow.teacher_timetable.screen.TeacherTimetableActivity;
import com.alreza.dolearn.flow.upload_sidelight.screen.UploadSidelightActivity;
import com.alreza.dolearn.flow.user_detail.screen.UserDetailActivity;
import com.noober.background.BackgroundLibrary;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.utils.ContextUtil;

public class TeacherMainActivity extends BaseActivity {
    private ImageView teacherAvatar;
    private TextView teacherName;
    private TextView mobile;
    private RelativeLayout timetable;
    private RelativeLayout arrangeHomework;
    private RelativeLayout publishNotify;
    private RelativeLayout uploadSideLight;
    private RelativeLayout homeworkList;
    private RelativeLayout sidelightList;
    private RelativeLayout notifyList;

    private SmartRefreshLayout refreshLayout;
    /**
     * Last response that came back with a zero retCode; null until the first one arrives, and
     * reRender draws nothing while it or its info is null.
     */
    private TeacherMainPageInfoResp pageCache;
    /**
     * Visible only while the cached statUnReadMsgCnt is above zero, so a count of 0 or less hides
     * it.
     */
    private ImageView has_notification;
    private RelativeLayout teacherRow;//教师自身信息

    private RelativeLayout msg_box;//收信盒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and before the layout is inflated, so the library is in
        // place when the layout's views are created.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        // The layout goes into topContentView from the base class, and every findViewById below
        // depends on this having run first.
        LayoutInflater.from(this).inflate(R.layout.activity_teacher_main,topContentView);
        setTitle("得乐老师端");
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The screen shows one record with no paging, so only pull-down refresh is wired.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Passes true so the response callback closes the refresh header, with success or
                // failure.
                reloadData(true);
            }
        });

        teacherRow = (RelativeLayout) findViewById(R.id.teacherRow);
        teacherRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(UserDetailActivity.class);
            }
        });
        teacherAvatar = (ImageView) findViewById(R.id.teacherAvatar);
        teacherName = (TextView) findViewById(R.id.teacherName);
        mobile = (TextView) findViewById(R.id.mobile);

        timetable = (RelativeLayout) findViewById(R.id.timetable);
        timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(TeacherTimetableActivity.class);
            }
        });

        arrangeHomework = (RelativeLayout) findViewById(R.id.arrangeHomework);
        arrangeHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ArrangeHomeworkActivity.class);
            }
        });
        publishNotify = (RelativeLayout) findViewById(R.id.publishNotify);
        publishNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PublishNotifyActivity.class);
            }
        });


        uploadSideLight = (RelativeLayout) findViewById(R.id.uploadSideLight);
        uploadSideLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(UploadSidelightActivity.class);
            }
        });
        homeworkList = (RelativeLayout) findViewById(R.id.homeworkList);
        homeworkList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(TeacherHomeworkListActivity.class);
            }
        });
        sidelightList = (RelativeLayout) findViewById(R.id.sidelightList);
        sidelightList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SidelightListActivity.class);
            }
        });
        notifyList = (RelativeLayout) findViewById(R.id.notifyList);
        notifyList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MyNotifyHistoryActivity.class);
            }
        });

        has_notification = (ImageView) findViewById(R.id.has_notification);
        msg_box = (RelativeLayout) findViewById(R.id.msg_box);
        msg_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds its Intent directly with no extras, unlike the rows above that go through
                // openActivity.
                Intent it = new Intent(getActivity(), MsgboxActivity.class);
                startActivity(it);
            }
        });
    }

    /**
     * Copies pageCache into the header views. While nothing has loaded successfully it returns at
     * once, and the views keep what the layout gave them.
     */
    private void reRender() {
        if (null == pageCache||pageCache.info==null) {
            return;
        }
        // The avatar is center-cropped and then shaped by the shared circle option before being
        // set on teacherAvatar.
        Glide.with(this).load(pageCache.info.portrait)
                .centerCrop().apply(ResConstants.GlideCircleOption).into(teacherAvatar);
        teacherName.setText(pageCache.info.nickname);
        // An empty mobile value shows a placeholder notice instead of a blank line.
        if (StringUtil.isEmpty(pageCache.info.mobile)) {
            mobile.setText("（你尚未绑定手机）");
        } else {
            mobile.setText(pageCache.info.mobile);
        }
        // For example, a count of 3 shows the marker, while 0 sets it to GONE so it also takes no
        // layout space.
        if (pageCache.statUnReadMsgCnt > 0) {
            has_notification.setVisibility(View.VISIBLE);
        } else {
            has_notification.setVisibility(View.GONE);
        }
    }

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    @Override
    protected void onEnter() {
        // Passes false because no refresh header is open, so the callback must not try to finish
        // one.
        reloadData(false);
    }

    /**
     * The flag tells the callback whether pull-to-refresh started the call. The loading dialog is
     * shown in both cases.
     */
    public void reloadData(final boolean onRefresh) {
        TeacherMainPageInfoReq req = new TeacherMainPageInfoReq();
        showLoadingDialog(null);
        Netty.sendReq(req).done(
                new NtResolve<TeacherMainPageInfoResp>() {
                    @Override
                    public void resolve(TeacherMainPageInfoResp response, NettyTask task) {
                        // Placed before both branches, so the error path does not skip it.
                        getHandlerSupport().unblock();
                        // On failure pageCache is kept, so the screen keeps showing the last good
                        // data, and the refresh header closes as failed.
                        if (response.retCode != 0) {
                            if (onRefresh) {
                                refreshLayout.finishRefresh(false);
                            }
                            WinToast.toast(ContextUtil.getContext(), response.retMsg);
                            return;
                        }
                        if (onRefresh) {
                            refreshLayout.finishRefresh(true);
                        }
                        // Replaced only on success, and reRender reads it right after.
                        pageCache = response;

                        reRender();
                    }
                }
        );
    }

    @Override
    public void onBackPressed() {
        // Intercepts back with a two-button dialog, so the activity is left only after
        // confirmation.
        new AlertView.Builder().setContext(getActivity()).setStyle(AlertView.Style.Alert)
                .setCancelText("取消")
                .setOthers(new String[]{"离开"})
                .setTitle("关闭APP")
                .setMessage("您要退出APP吗?")
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the one entry in the others array. Only then does the
                        // qualified super call reach the activity's base back handling; any other
                        // position leaves the activity open.
                        if (position == 0) {
                            TeacherMainActivity.super.onBackPressed();
                        }
                    }
                })
                .build().show();
    }


}
