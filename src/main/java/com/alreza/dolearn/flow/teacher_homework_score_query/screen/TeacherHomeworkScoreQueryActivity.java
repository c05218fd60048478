/*
 * Shows a teacher's classes and the homework statistics for the selected one. The preload request
 * sends the login role and fetches the class list. onEnter then either shows a "no class"
 * placeholder or selects the first class. Selecting a class (on entry or by tapping a card) marks
 * it through compareTs, fills the info panel and requests that class's score stats. A successful
 * response is cached in logCache and rendered as an average level plus a per-child table.
 */
package com.alreza.dolearn.flow.teacher_homework_score_query.screen;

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
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.vo.fe.shop.WGoodsEvaluation;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherClzzesReq;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherHomeworkScoreQueryReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherClzzesResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherHomeworkScoreQueryResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.signin_history.module.ClzzCardAdapterRL;
import com.alreza.dolearn.flow.teacher_homework_score_query.module.HomeworkScoreStatAdapter;
import com.noober.background.BackgroundLibrary;

import java.util.List;

/**
 * 查询作业记录和评分情况
 */
public class TeacherHomeworkScoreQueryActivity extends BaseActivity {

    /**
     * Loaded in onCreate; its role value is the only parameter of the class-list request built in
     * onPreload.
     */
    private WLoginRole role;
    private RecyclerView clzzesList;
    private ClzzCardAdapterRL clzzAdapter;
    private LinearLayout main_layout;
    private RelativeLayout abnor_layout;
    // 信息面板
    private TextView clzzName,schoolLabel, schoolName,teacherStr,assistTeachersStr,assistTeachersPrefix,startDay,endDay,totalLessonCnt;
    /**
     * The class most recently passed to pickClzz; it is set even when the adapter has no data.
     */
    private WKidNtClzz showClzz;
    private WGoodsEvaluation showEval;
    private TextView queryBtn,sumHwLevel;
    private RecyclerView logRecyclerView;
    private HomeworkScoreStatAdapter logAdapter;
    private View logTableHeader;
    /**
     * The last stats response with retCode 0; reRenderStatInfo renders from it, and a response
     * with a non-zero retCode does not replace it.
     */
    private TeacherHomeworkScoreQueryResp logCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the library is hooked in before any layout below is
        // inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The screen layout is inflated into topContentView, the content container provided by
        // BaseActivity, and the class views are looked up from there.
        inflater.inflate(R.layout.activity_homework_score_stat,topContentView);
        setTitle("作业统计");
        role = LoginRedirector.loadLoginRole();
        clzzesList = (RecyclerView) topContentView.findViewById(R.id.clzzesList);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clzzesList.setLayoutManager(mLayoutManager);
        DividerItemDecoration didver = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        didver.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider_h));
        clzzesList.addItemDecoration(didver);
        // Starts with no data; onEnter supplies the list through setNewData.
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
        // Tapping a card selects that class exactly as onEnter does for the first one.
        clzzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WKidNtClzz kidClzz = clzzAdapter.getItem(position);
                pickClzz(kidClzz);
            }
        });

        //-------------
        // 日志列表
        //-------------
        queryBtn = (TextView) findViewById(R.id.queryBtn);
        sumHwLevel = (TextView) findViewById(R.id.sumHwLevel);
        logRecyclerView = (RecyclerView) findViewById(R.id.logRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        logRecyclerView.setLayoutManager(layoutManager);
        logAdapter = new HomeworkScoreStatAdapter(this, null);
        // Inflated without a parent and added as the adapter header, so the column titles sit
        // above the first row and scroll with the table.
        logTableHeader = inflater.inflate(R.layout.header_homework_score_stat_table,null);
        logAdapter.setHeaderView(logTableHeader);
        logRecyclerView.setAdapter(logAdapter);
    }

    @Override
    protected NettyTask onPreload() {
        TeacherClzzesReq req = new TeacherClzzesReq();
        req.role = role.role;
        return Netty.sendReq(req);
    }

    @Override
    protected void onEnter() {
        // preLoadResp holds the response to the request returned by onPreload.
        TeacherClzzesResp resp = (TeacherClzzesResp) this.preLoadResp;
        // Clearing every compareTs to -1 means no card looks selected until pickClzz marks one.
        if (resp.clzzes != null){
            for (WKidNtClzz clzz : resp.clzzes){
                clzz.compareTs = -1;
            }
        }
        // bind data
        clzzAdapter.setNewData(resp.clzzes);
        // A null or empty class list swaps the main layout for a placeholder view, and no stats
        // request is made.
        if (resp.clzzes == null || resp.clzzes.size() == 0){
            View abnorView = AbnorHolder.create(this.getLayoutInflater())
                    .setTips("还没有课程")
                    .setIcon(R.mipmap.abnor_no_clzz)
                    .setIconWidth(750)
                    .setBtnMarginTop(200)
                    .getView();
            abnor_layout.setVisibility(View.VISIBLE);
            abnor_layout.addView(abnorView);
            main_layout.setVisibility(View.GONE);
        }else {
            abnor_layout.setVisibility(View.GONE);
            main_layout.setVisibility(View.VISIBLE);
            // The first class is selected automatically, so the info panel and table are filled on
            // entry.
            pickClzz(resp.clzzes.get(0));
        }
    }

    /**
     * 选中课程：展示课程信息 & 重新加载作业数据
     */
    private void pickClzz(WKidNtClzz clzzToSlt) {
        // Marks the picked card, refreshes the panel and reloads the stats; for three cards with
        // the second picked, compareTs becomes -1, 1, -1.
        showClzz = clzzToSlt;
        List<WKidNtClzz> datas = this.clzzAdapter.getData();
        if (datas == null) {
            return;
        }
        for (WKidNtClzz clzz : datas) {
            if (clzz.clzz == clzzToSlt.clzz) {
                clzz.compareTs = 1;
            } else {
                clzz.compareTs = -1;
            }
        }
        // The same list is handed back and the adapter is notified so that every card redraws with
        // its new compareTs.
        clzzAdapter.setNewData(datas);
        clzzAdapter.notifyDataSetChanged();
        renderInfoPan(clzzToSlt);
        reloadHomeworkLogs(clzzToSlt);
    }

    private void reloadHomeworkLogs(WKidNtClzz clzzToSlt) {
        // Requests score stats for one class id behind a blocking "加载中" dialog, which both
        // callbacks dismiss with unblock.
        TeacherHomeworkScoreQueryReq req = new TeacherHomeworkScoreQueryReq();
        req.clzz = clzzToSlt.clzz;
        showLoadingDialog("加载中");
        Netty.sendReq(req).done(new NtResolve<TeacherHomeworkScoreQueryResp>() {
            @Override
            public void resolve(TeacherHomeworkScoreQueryResp resp, NettyTask task) {
                getHandlerSupport().unblock();
                // A non-zero retCode shows the server's retMsg and leaves the average and table as
                // they were.
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                logCache = resp;
                reRenderStatInfo();
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask task) {
                // A transport failure is toasted, and the average and table no longer show the
                // previous class's stats.
                getHandlerSupport().unblock();
                WinToast.toast(getApplicationContext(), errMsg);
                sumHwLevel.setText("");
                logAdapter.setNewData(null);
            }
        });
    }

    /**
     * Copies the cached response to the screen: avgLevel becomes the summary text and commons
     * becomes the table rows.
     */
    private void reRenderStatInfo() {
        // Nothing is rendered before the first successful response.
        if (logCache == null){
            return;
        }
        sumHwLevel.setText(String.valueOf(logCache.avgLevel));
        // --------------
        // 渲染表格
        // --------------
        logAdapter.setNewData(logCache.commons);
    }


    /**
     * Fills the info panel from the selected class's own fields; no request is involved.
     */
    private void renderInfoPan(WKidNtClzz clzz) {
        clzzName.setText(clzz.clzzName);
        schoolName.setText(clzz.schoolName);
        teacherStr.setText(clzz.teacherStr);
        // With no assistant teachers, the prefix and the value are made INVISIBLE rather than
        // GONE, so the panel keeps its layout space.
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
        // sessonCnt is shown as text via String.valueOf.
        totalLessonCnt.setText(String.valueOf(clzz.sessonCnt));
        schoolLabel.setText(clzz.schoolLabel);
    }
}
