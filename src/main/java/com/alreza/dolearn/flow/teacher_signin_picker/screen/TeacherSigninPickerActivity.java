/*
 * Lets a teacher pick one of their classes and then a lesson of it, which opens the sign-in screen
 * for that lesson. onPreload requests the teacher's classes for the login role. onEnter shows them
 * in a horizontal list, or an empty-state view when there are none, and picks the first one.
 * pickClzz marks the chosen class through compareTs, stores its id in spu, fills the info panel
 * and requests the lesson grid. reloadLessonGrid numbers the lessons and passes them to the grid
 * adapter, and tapping a lesson that is not in the future starts SigninTrActivity with spu and the
 * lesson id.
 */
package com.alreza.dolearn.flow.teacher_signin_picker.screen;

import android.content.Intent;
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
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;
import com.alreza.coop.wild.vo.fe.train.WTeacherLessonGrid;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherClzzLessonGridReq;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherClzzesReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherClzzLessonGridResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherClzzesResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.signin_history.module.ClzzCardAdapterRL;
import com.alreza.dolearn.flow.signin_tr.screen.SigninTrActivity;
import com.alreza.dolearn.flow.teacher_signin_picker.module.LessonGridAdapter4SigninPicker;
import com.noober.background.BackgroundLibrary;

import java.util.List;

public class TeacherSigninPickerActivity extends BaseActivity {
    private RecyclerView clzzesList;
    private RecyclerView timetable;
    private String kid;
    /**
     * Set in onCreate and read by onPreload and reloadLessonGrid, whose requests both carry
     * role.role.
     */
    private WLoginRole role;

    private LinearLayout main_layout;
    private RelativeLayout abnor_layout;

    private TextView clzzName;
    private TextView schoolLabel;
    private TextView schoolName;
    private TextView teacherStr;
    private TextView assistTeachersPrefix;
    private TextView assistTeachersStr;
    private TextView startDay;
    private TextView endDay;
    private TextView totalLessonCnt;

    private ClzzCardAdapterRL clzzAdapter;
    private LessonGridAdapter4SigninPicker lessonAdapter;
    /**
     * Id of the currently picked class, sent as the spu extra when a lesson is opened. It stays 0
     * until pickClzz finds the picked item's clzz in the adapter data.
     */
    private long spu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_teacher_signin_picker, topContentView);
        setTitle("考勤情况");
        role = LoginRedirector.loadLoginRole();
        clzzesList = topContentView.findViewById(R.id.clzzesList);
        LinearLayoutManager clzzesLlm = new LinearLayoutManager(this);
        // Classes scroll sideways as cards, separated by the horizontal divider drawable.
        clzzesLlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        clzzesList.setLayoutManager(clzzesLlm);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider_h));
        clzzesList.addItemDecoration(decoration);
        // Starts with no data; onEnter supplies the class list later.
        clzzAdapter = new ClzzCardAdapterRL(this, null);
        clzzAdapter.openLoadAnimation();
        clzzesList.setAdapter(clzzAdapter);
        timetable = (RecyclerView) findViewById(R.id.timetable);
        // Lessons are laid out three per row.
        RecyclerView.LayoutManager recyclerViewLayoutManager = new GridLayoutManager(this, 3);
        timetable.setLayoutManager(recyclerViewLayoutManager);
        lessonAdapter = new LessonGridAdapter4SigninPicker(this, null);
        timetable.setAdapter(lessonAdapter);
        main_layout=(LinearLayout)topContentView.findViewById(R.id.main_layout);
        abnor_layout=(RelativeLayout)topContentView.findViewById(R.id.abnor_layout);

        clzzName = topContentView.findViewById(R.id.clzzName);
        schoolLabel = topContentView.findViewById(R.id.schoolLabel);
        schoolName = topContentView.findViewById(R.id.schoolName);
        teacherStr = topContentView.findViewById(R.id.teacherStr);
        assistTeachersPrefix = topContentView.findViewById(R.id.assistTeachersPrefix);
        assistTeachersStr = topContentView.findViewById(R.id.assistTeachersStr);
        startDay = topContentView.findViewById(R.id.startDay);
        endDay = topContentView.findViewById(R.id.endDay);
        totalLessonCnt = topContentView.findViewById(R.id.totalLessonCnt);
        clzzAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the card that is already picked still runs pickClzz, which sends the
                // lesson grid request again.
                WKidNtClzz item = clzzAdapter.getItem(position);
                pickClzz(item);
            }
        });
        lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WTeacherLessonGrid item = ((LessonGridAdapter4SigninPicker) adapter).getItem(position);
                // Taps on future lessons do nothing, which matches the flat style the adapter
                // gives them.
                if (!item.isFuture) {
                    Bundle bundle = new Bundle();
                    // spu comes from the field and not from the lesson item, so it reflects the
                    // most recent pickClzz match.
                    bundle.putLong("spu",spu);
                    bundle.putLong("lesson",item.lesson);
                    Intent intent = new Intent(TeacherSigninPickerActivity.this, SigninTrActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fills the info panel from one class card. An empty assistTeachersStr hides both the prefix
     * and the value with INVISIBLE rather than GONE, so their space stays in the layout and the
     * old text is only hidden, not cleared.
     */
    private void renderInfoPan(WKidNtClzz item) {
        clzzName.setText(item.clzzName);
        schoolName.setText(item.schoolName);
        teacherStr.setText(item.teacherStr);
        if (StringUtil.isEmpty(item.assistTeachersStr)) {
            assistTeachersPrefix.setVisibility(View.INVISIBLE);
            assistTeachersStr.setVisibility(View.INVISIBLE);
        } else {
            assistTeachersPrefix.setVisibility(View.VISIBLE);
            assistTeachersStr.setVisibility(View.VISIBLE);
            assistTeachersStr.setText(item.assistTeachersStr);
        }
        startDay.setText(item.startDay);
        endDay.setText(item.endDay);
        schoolLabel.setText(item.schoolLabel);
    }

    @Override
    protected NettyTask onPreload() {
        // Reads the kid option passed to this screen before the class request is built.
        kid = iOptions.getString("kid");
        TeacherClzzesReq teacherClzzesReq = new TeacherClzzesReq();
        teacherClzzesReq.role = role.role;
        return Netty.sendReq(teacherClzzesReq);
    }

    @Override
    protected void onEnter() {
        // Casts the preloaded response to the type of request onPreload sends.
        final TeacherClzzesResp teacherClzzesResp = (TeacherClzzesResp) preLoadResp;
        if (teacherClzzesResp.clzzes != null) {
            for (WKidNtClzz item : teacherClzzesResp.clzzes) {
                // Every card starts unpicked, and pickClzz then sets 1 on exactly the matching
                // entry.
                item.compareTs = -1;
            }
        }
        clzzAdapter.setNewData(teacherClzzesResp.clzzes);
        // A null or empty list shows the empty-state view and hides the main layout. Because of
        // the return no class is picked, so spu stays 0 and no lesson grid request is sent.
        if (teacherClzzesResp.clzzes == null || teacherClzzesResp.clzzes.size() == 0) {
            View abnorView = AbnorHolder.create(getLayoutInflater())
                    .setTips("还没有课程")
                    .setIcon(R.mipmap.abnor_no_clzz)
                    .setIconWidth(750)
                    .setBtnMarginTop(200)
                    .getView();
            abnor_layout.setVisibility(View.VISIBLE);
            abnor_layout.addView(abnorView);
            main_layout.setVisibility(View.GONE);
            return;
        }
        abnor_layout.setVisibility(View.GONE);
        main_layout.setVisibility(View.VISIBLE);
        // The first class is picked by default, so the panel and grid are filled without a tap.
        pickClzz(teacherClzzesResp.clzzes.get(0));
    }


    /**
     * Matches the picked item against the adapter list by clzz id. For example, with ids 5 and 7
     * and 7 picked, compareTs becomes -1 and 1 and spu becomes 7. After that it redraws the cards,
     * fills the panel and reloads the grid.
     */
    private void pickClzz(WKidNtClzz item) {
        List<WKidNtClzz> data = clzzAdapter.getData();
        // Returns without rendering anything if the adapter holds no list.
        if (data == null) {
            return;
        }
        for (WKidNtClzz kidNtClzz : data) {
            if (kidNtClzz.clzz == item.clzz) {
                kidNtClzz.compareTs = 1;
                spu = kidNtClzz.clzz;
            } else {
                kidNtClzz.compareTs = -1;
            }
        }
        // Rebinds every card, because more than one compareTs may have changed.
        clzzAdapter.notifyDataSetChanged();
        renderInfoPan(item);
        reloadLessonGrid(item);
    }

    /**
     * Requests the lesson grid of one class for the current role, with the loading dialog shown
     * while it waits.
     */
    private void reloadLessonGrid(WKidNtClzz item) {
        TeacherClzzLessonGridReq req = new TeacherClzzLessonGridReq();
        req.clzz = item.clzz;
        req.role = role.role;
        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<TeacherClzzLessonGridResp>() {
            @Override
            public void resolve(TeacherClzzLessonGridResp response, NettyTask task) {
                // Runs before both branches, so the error return does not skip it.
                getHandlerSupport().unblock();
                // On error the lesson count keeps its previous value, but the grid is emptied so
                // no lesson of the previously picked class opens under the new spu.
                if (response.retCode != 0) {
                    WinToast.toast(getApplicationContext(), response.retMsg);
                    lessonAdapter.setNewData(null);
                    return;
                }
                // On success the count comes from the response, not from the size of the table.
                totalLessonCnt.setText(String.valueOf(response.totalLessonCnt));
                // Labels follow table order starting at 1, so a table of three lessons gets
                // lessons 1, 2 and 3. A null table leaves idx unused.
                int idx = 0;
                if (response.table != null) {
                    for (WTeacherLessonGrid lessonGrid : response.table) {
                        lessonGrid.remain = "第" + (++idx) + "课";
                    }
                }
                // A null table empties the grid.
                lessonAdapter.setNewData(response.table);
            }
        });
    }
}
