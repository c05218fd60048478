/*
 * Shows a child's classes as a horizontal row of cards and lets the user take leave from one
 * future lesson of the picked class. The class list is requested in onPreload with the child id
 * from the launch options, then onEnter fills the card adapter or shows an empty-state view.
 * Picking a card, first the leading one and later by tap, stores it in showClzz, marks the cards,
 * fills the info panel and loads that class's lesson table into a three-column grid. Tapping a
 * future lesson opens a confirm dialog; confirming sends a leave request for that one lesson and
 * reloads the table on success.
 */
package com.alreza.dolearn.flow.clzz_leave.screen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.coop.wild.vo.fe.train.WKidSignIn;
import com.alreza.coop.wild.web.api.frontend.train.req.KidClzzSigninTableReq;
import com.alreza.coop.wild.web.api.frontend.train.req.KidClzzesReq;
import com.alreza.coop.wild.web.api.frontend.train.req.KidLeaveReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidClzzSigninTableResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidClzzesResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidLeaveResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.clzz_leave.module.LeaveLessonGridAdapter;
import com.alreza.dolearn.flow.signin_history.module.ClzzCardAdapterRL;
import com.noober.background.BackgroundLibrary;

import java.util.ArrayList;
import java.util.List;

public class ClzzLeaveActivity extends BaseActivity {

    private RecyclerView clzzesList;
    private ClzzCardAdapterRL clzzAdapter;
    private RecyclerView timetable;
    private LeaveLessonGridAdapter lessonAdapter;

    private RelativeLayout abnor_layout;
    private LinearLayout main_layout;

    private TextView clzzName;
    private TextView schoolLabel;
    private TextView schoolName;
    private TextView teacherStr;
    private TextView assistTeachersPrefix;
    private TextView assistTeachersStr;
    private TextView startDay;
    private TextView endDay;
    private TextView totalLessonCnt;

    private String kid;

    /**
     * Class currently shown in the info panel and grid; submitLeave reads its clzz and kid, so it
     * stays null until pickClzz first runs.
     */
    private WKidNtClzz showClzz;

    /**
     * The assistant row is hidden with INVISIBLE rather than GONE, so its space in the layout is
     * kept and the rows below do not shift when a class has no assistant teachers.
     */
    private void renderInfoPan(WKidNtClzz clzz){
        clzzName.setText(clzz.clzzName);
        schoolName.setText(clzz.schoolName);
        teacherStr.setText(clzz.teacherStr);

        if (StringUtil.isEmpty(clzz.assistTeachersStr)){
            assistTeachersPrefix.setVisibility(View.INVISIBLE);
            assistTeachersStr.setVisibility(View.INVISIBLE);
        }
        else {
            assistTeachersPrefix.setVisibility(View.VISIBLE);
            assistTeachersStr.setVisibility(View.VISIBLE);
            assistTeachersStr.setText(clzz.assistTeachersStr);
        }

        startDay.setText(clzz.startDay);
        endDay.setText(clzz.endDay);
        schoolLabel.setText(clzz.schoolLabel);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the background library is injected before any layout of
        // this activity is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_clzz_leave, topContentView);
        setTitle("我要请假");
        clzzesList = (RecyclerView) topContentView.findViewById(R.id.clzzesList);

        LinearLayoutManager mgr = new LinearLayoutManager(this);
        mgr.setOrientation(LinearLayoutManager.HORIZONTAL);
        clzzesList.setLayoutManager(mgr);

        // Horizontal divider drawn between the class cards of the horizontally scrolling list.
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        Drawable hdivider = getResources().getDrawable(R.drawable.inset_recyclerview_divider_h);
        divider.setDrawable(hdivider);
        clzzesList.addItemDecoration(divider);

        // Adapters start with null data and are filled later by onEnter and reloadSigninTable.
        clzzAdapter = new ClzzCardAdapterRL(this, null);
        clzzAdapter.openLoadAnimation();
        clzzesList.setAdapter(clzzAdapter);

        timetable = (RecyclerView) findViewById(R.id.timetable);
        GridLayoutManager gmgr = new GridLayoutManager(this, 3);
        timetable.setLayoutManager(gmgr);
        lessonAdapter = new LeaveLessonGridAdapter(this, null);
        timetable.setAdapter(lessonAdapter);
        lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                LeaveLessonGridAdapter llga = (LeaveLessonGridAdapter)adapter;
                // Items come from the data set by reloadSigninTable, so remain already holds the
                // lesson label.
                final WKidSignIn wsi = llga.getItem(position);

                //只有未来的课程可以申请请假
                if ( !wsi.isFuture ){
                    return;
                }

                // The message joins the shown class name, the lesson label and fullDay with
                // spaces, e.g. the class name, then the label for the second lesson, then its day.
                new AlertView.Builder()
                        .setContext(getActivity())
                        .setStyle(AlertView.Style.Alert).setCancelText("取消")
                        .setOthers(new String[]{"确定"})
                        .setTitle("请假")
                        .setMessage(String.format("%s %s %s", clzzName.getText().toString(), wsi.remain, wsi.fullDay))
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o,int position) {
                                // Only position 0, the first and only entry of the others array,
                                // submits the leave; any other position does nothing.
                                if ( position == 0 ){
                                    submitLeave(wsi.lesson);
                                }
                            }
                        }).build().show();


            }
        });

        main_layout = (LinearLayout)topContentView.findViewById(R.id.main_layout);
        abnor_layout = (RelativeLayout)topContentView.findViewById(R.id.abnor_layout);

        clzzName = (TextView)topContentView.findViewById(R.id.clzzName);
        schoolLabel = (TextView)topContentView.findViewById(R.id.schoolLabel);
        schoolName = (TextView)topContentView.findViewById(R.id.schoolName);
        teacherStr = (TextView)topContentView.findViewById(R.id.teacherStr);
        assistTeachersPrefix = (TextView)topContentView.findViewById(R.id.assistTeachersPrefix);
        assistTeachersStr = (TextView)topContentView.findViewById(R.id.assistTeachersStr);
        startDay = (TextView)topContentView.findViewById(R.id.startDay);
        endDay = (TextView) topContentView.findViewById(R.id.endDay);
        totalLessonCnt = (TextView)topContentView.findViewById(R.id.totalLessonCnt);

        // Tapping a card switches the panel and grid to that class through pickClzz.
        clzzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WKidNtClzz c = clzzAdapter.getItem(position);
                pickClzz(c);
            }
        });
    }

    /**
     * Returns without sending if no class has been picked yet. Otherwise one request carries a
     * single-element lesson list for the shown class and child.
     */
    private void submitLeave(long lesson){
        if ( showClzz == null ){
            return;
        }

        KidLeaveReq req = new KidLeaveReq();
        req.clzz = showClzz.clzz;
        req.kid = showClzz.kid;
        req.lessons = new ArrayList<Long>();
        req.lessons.add(lesson);

        showLoadingDialog("提交请假");

        Netty.sendReq(req)
                .done(new NtResolve<KidLeaveResp>() {
            @Override
            public void resolve(KidLeaveResp res, NettyTask task) {
                // unblock is called in both resolve and reject, pairing with the showLoadingDialog
                // call made before sending.
                getHandlerSupport().unblock();
                // A non-zero retCode toasts the server message and leaves the grid unchanged.
                if ( res.retCode != 0 ){
                    WinToast.toast(getApplicationContext(), res.retMsg);
                }
                else {
                    WinToast.toast(getApplicationContext(), "请假成功");
                    // Reloads the table so the lesson just taken off is shown with its new state.
                    reloadSigninTable(showClzz);
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String message, Exception detail, NettyTask task) {
                getHandlerSupport().unblock();
            }
        });
    }


    @Override
    protected NettyTask onPreload() {
        // A missing "kid" option falls back to -1, which is sent as the string "-1".
        kid = String.valueOf(iOptions.getLong("kid", -1));
        KidClzzesReq req = new KidClzzesReq();
        req.kid = kid;
        return Netty.sendReq(req);
    }

    @Override
    protected void onEnter() {
        // Cast to KidClzzesResp, the response type of the class request built in onPreload.
        KidClzzesResp resp = (KidClzzesResp)preLoadResp;
        if ( resp.clzzes != null ) {
            // Every card starts marked -1 so none looks picked until pickClzz marks one with 1.
            for(WKidNtClzz x : resp.clzzes){
                x.compareTs = -1;
            }
        }

        clzzAdapter.setNewData(resp.clzzes);

        // With null or zero classes the empty-state view is added into abnor_layout and the main
        // layout is hidden; otherwise the first class is picked at once.
        if (resp.clzzes == null || resp.clzzes.size() == 0) {
            View abnor = AbnorHolder.create(getLayoutInflater())
                    .setTips("还没有课程")
                    .setIcon(R.mipmap.abnor_no_clzz)
                    .setIconWidth(750)
                    .setBtnMarginTop(200)
                    .getView();
            abnor_layout.setVisibility(View.VISIBLE);
            abnor_layout.addView(abnor);
            main_layout.setVisibility(View.GONE);
        }
        else {
            abnor_layout.setVisibility(View.GONE);
            main_layout.setVisibility(View.VISIBLE);
            this.pickClzz(resp.clzzes.get(0));
        }
    }

    /**
     * showClzz is set before the null-data check, so even when the adapter has no data the
     * submitted class still changes.
     */
    private void pickClzz(WKidNtClzz c) {
        this.showClzz = c;

        List<WKidNtClzz> data = clzzAdapter.getData();
        if ( data == null ){
            return;
        }

        // Cards are matched on their clzz field: the matching card gets compareTs 1 and every
        // other card gets -1, then the whole list is redrawn.
        for (WKidNtClzz o : data){
            if (o.clzz == c.clzz){
                o.compareTs = 1;
            }
            else {
                o.compareTs = -1;
            }
        }

        clzzAdapter.notifyDataSetChanged();

        renderInfoPan(c);

        reloadSigninTable(c);
    }

    /**
     * Uses the kid and clzz of the given class, not of showClzz, so callers pass the class whose
     * table is wanted.
     */
    private void reloadSigninTable(WKidNtClzz c){
        KidClzzSigninTableReq req = new KidClzzSigninTableReq();
        req.kid = c.kid;
        req.clzz = c.clzz;

        showLoadingDialog(null);
        Netty.sendReq(req)
                .done(new NtResolve<KidClzzSigninTableResp>() {
                    @Override
                    public void resolve(KidClzzSigninTableResp res, NettyTask task) {
                        getHandlerSupport().unblock();

                        // On a non-zero retCode the lesson count and grid keep their previous
                        // contents.
                        if ( res.retCode != 0 ){
                            WinToast.toast(getApplicationContext(), res.retMsg);
                            return;
                        }

                        totalLessonCnt.setText(String.valueOf(res.totalLessonCnt));

                        if ( res.tables != null) {
                            // Each lesson is labelled with its 1-based position in the returned
                            // list, so index 0 becomes the first lesson and index 4 the fifth.
                            for(int i=0;i<res.tables.size();i++) {
                                WKidSignIn s = res.tables.get(i);
                                s.remain = "第" + (i + 1) + "课";
                            }
                        }

                        // A null tables list is passed on as is and the adapter receives null.
                        lessonAdapter.setNewData(res.tables);
                    }
                }, new NtReject() {
                    @Override
                    public void reject(String message, Exception detail, NettyTask task) {
                        getHandlerSupport().unblock();
                    }
                });
    }
}
