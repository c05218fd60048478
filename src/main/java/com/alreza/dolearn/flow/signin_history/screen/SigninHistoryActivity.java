/*
 * Shows a kid's classes and the sign-in record of one chosen class. onPreload requests the classes
 * for the kid id taken from the launch options. onEnter reads the result from preLoadResp and
 * either shows an empty-state view or picks the first class. Picking a class, at startup or by
 * tapping a card, marks it in the card list through compareTs, fills the info panel, and requests
 * that class's sign-in table. That answer fills the counters and the three-column lesson grid.
 */
package com.alreza.dolearn.flow.signin_history.screen;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.coop.wild.vo.fe.train.WKidSignIn;
import com.alreza.coop.wild.web.api.frontend.train.req.KidClzzSigninTableReq;
import com.alreza.coop.wild.web.api.frontend.train.req.KidClzzesReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidClzzSigninTableResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.KidClzzesResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.signin_history.module.ClzzCardAdapterRL;
import com.alreza.dolearn.flow.signin_history.module.LessonGridAdapter;
import com.noober.background.BackgroundLibrary;

import java.util.List;

public class SigninHistoryActivity extends BaseActivity {

    /**
     * Kid id read from the launch options in onPreload and sent with the class list request.
     */
    private String kid;

    private RecyclerView clzzesList;
    private ClzzCardAdapterRL clzzAdapter;

    private RecyclerView timetable;
    private LessonGridAdapter lessonAdapter;

    private LinearLayout main_layout;
    private RelativeLayout abnor_layout;

    private TextView clzzName, schoolLabel, schoolName, teacherStr, assistTeachersPrefix, assistTeachersStr, startDay,
            endDay;

    private TextView totalLessonCnt, finishedLessonCnt, signInCnt, unSignInCnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate so it is in place before any layout below is inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);

        // The screen layout is inflated into the inherited topContentView container, which is why
        // most views are looked up through it.
        LayoutInflater.from(this).inflate(R.layout.activity_signin_history, topContentView);

        clzzesList = (RecyclerView) topContentView.findViewById(R.id.clzzesList);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        clzzesList.setLayoutManager(llm);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider_h));
        clzzesList.addItemDecoration(divider);
        // Both adapters start with a null list: the class list arrives in onEnter and the grid
        // data in reloadSigninTable, each through setNewData.
        clzzAdapter = new ClzzCardAdapterRL(this, null);
        clzzAdapter.openLoadAnimation();
        clzzesList.setAdapter(clzzAdapter);

        timetable = (RecyclerView) findViewById(R.id.timetable);
        // Three lessons per row.
        GridLayoutManager glm = new GridLayoutManager(this, 3);
        timetable.setLayoutManager(glm);
        lessonAdapter = new LessonGridAdapter(this, null);
        timetable.setAdapter(lessonAdapter);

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
        finishedLessonCnt = (TextView) topContentView.findViewById(R.id.finishedLessonCnt);
        signInCnt = (TextView) topContentView.findViewById(R.id.signInCnt);
        unSignInCnt = (TextView) topContentView.findViewById(R.id.unSignInCnt);

        // Tapping a card looks up the item by position and goes through the same pickClzz path
        // that onEnter uses for the first class.
        clzzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WKidNtClzz clzz = clzzAdapter.getItem(position);
                pickClzz(clzz);
            }
        });
    }

    @Override
    protected NettyTask onPreload() {
        kid = iOptions.getString("kid");

        KidClzzesReq req = new KidClzzesReq();
        req.kid = kid;
        // The returned task is the preload request, and onEnter casts preLoadResp to its response
        // type, KidClzzesResp.
        return Netty.sendReq(req);
    }

    @Override
    protected void onEnter() {
        KidClzzesResp resp = (KidClzzesResp) preLoadResp;
        if (resp.clzzes != null) {
            // Every class starts unselected so that only the one pickClzz marks gets the selected
            // border.
            for (WKidNtClzz r : resp.clzzes) {
                r.compareTs = -1;
            }
        }
        clzzAdapter.setNewData(resp.clzzes);

        // A null list and an empty list are treated alike: the AbnorHolder empty-state view
        // replaces the main layout, and no sign-in table is requested.
        if (resp.clzzes == null || resp.clzzes.size() == 0) {
            View abnor_view = AbnorHolder.create(getLayoutInflater())
                    .setTips("还没有课程")
                    .setIcon(R.mipmap.abnor_no_clzz)
                    .setIconWidth(750)
                    .setBtnMarginTop(200)
                    .getView();
            abnor_layout.setVisibility(View.VISIBLE);
            abnor_layout.addView(abnor_view);
            main_layout.setVisibility(View.GONE);
        } else {
            abnor_layout.setVisibility(View.GONE);
            main_layout.setVisibility(View.VISIBLE);
            // When at least one class exists, the first one is picked, which also loads its
            // sign-in table.
            pickClzz(resp.clzzes.get(0));
        }
    }

    /**
     * Copies the class fields into the info panel. When the assistant string is empty, the
     * assistant label and text are set to INVISIBLE, so they still keep their space in the layout.
     */
    private void renderInfoPan(WKidNtClzz clzz) {
        clzzName.setText(clzz.clzzName);
        schoolName.setText(clzz.schoolName);
        teacherStr.setText(clzz.teacherStr);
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

    /**
     * Works on the adapter's own list and matches entries by their clzz field, so the argument
     * only needs the same clzz value as a listed entry. notifyDataSetChanged rebinds every card so
     * each border follows the new compareTs.
     */
    private void pickClzz(WKidNtClzz clzz) {
        List<WKidNtClzz> clzzes = clzzAdapter.getData();
        // Without a list, nothing is marked, rendered or loaded.
        if(clzzes == null) return ;
        // mark the picked class as selected (1), all others as unselected (-1)
        for (WKidNtClzz t : clzzes) {
            if (t.clzz == clzz.clzz) {
                t.compareTs = 1;
            } else {
                t.compareTs = -1;
            }
        }
        clzzAdapter.notifyDataSetChanged();
        renderInfoPan(clzz);
        reloadSigninTable(clzz);
    }

    /**
     * Requests the sign-in table for the class's kid and clzz and shows a loading dialog until the
     * answer arrives.
     */
    private void reloadSigninTable(WKidNtClzz clzz) {
        KidClzzSigninTableReq req = new KidClzzSigninTableReq();
        req.kid = clzz.kid;
        req.clzz = clzz.clzz;
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<KidClzzSigninTableResp>() {
            @Override
            public void resolve(KidClzzSigninTableResp resp, NettyTask task) {
                // Unblocked first so the loading state ends on the error path as well as on
                // success.
                getHandlerSupport().unblock();
                // On a nonzero retCode only retMsg is shown. The counters and grid keep whatever
                // they showed before, which may be another class's data.
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }
                totalLessonCnt.setText(String.valueOf(resp.totalLessonCnt));
                finishedLessonCnt.setText(String.valueOf(resp.finishedLessonCnt));
                signInCnt.setText(String.valueOf(resp.signInCnt));
                unSignInCnt.setText(String.valueOf(resp.unSignInCnt));

                if(resp.tables != null) {
                    // Each entry's remain is overwritten with a label built from its 1-based
                    // position; for example, index 2 puts the number 3 in the label.
                    // LessonGridAdapter then shows this label in its idxTag view.
                    for(int i = 0; i < resp.tables.size(); i++){
                        WKidSignIn t = resp.tables.get(i);
                        t.remain = "第"+(i+1)+"课";
                    }
                }

                // The list is handed to the adapter as is, including null when the response has no
                // tables.
                lessonAdapter.setNewData(resp.tables);
            }
        });
    }
}
