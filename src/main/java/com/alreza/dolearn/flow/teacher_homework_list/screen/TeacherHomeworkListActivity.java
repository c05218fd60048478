/*
 * Shows a teacher's homework for one month, grouped by day, with arrows to step to the previous or
 * next month. hwYear and hwMonth hold the month being asked for: onCreate seeds them from today,
 * each arrow shifts them by one, and onResume and every arrow click call reloadData. A successful
 * reply adopts the server's year and month, recomputes the neighbour months, redraws the labels
 * and replaces the list with parseHws output; a failed one rolls the month back. Tapping a card
 * opens its member list or its arrangement screen with the homework id.
 */
package com.alreza.dolearn.flow.teacher_homework_list.screen;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.train.WTeacherDayHomework;
import com.alreza.coop.wild.web.api.frontend.train.req.TeacherHomeworkReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.TeacherHomeworkResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.arrange_homework.screen.ArrangeHomeworkActivity;
import com.alreza.dolearn.flow.homework_members.screen.HomeworkMembersActivity;
import com.alreza.dolearn.flow.teacher_homework_list.module.AdtTeacherHomework;
import com.alreza.dolearn.flow.teacher_homework_list.module.TeacherHomeworkSectionAdapter;
import com.noober.background.BackgroundLibrary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TeacherHomeworkListActivity extends BaseActivity {
    //  当前处理展示的月份
    private int hwYear, hwMonth;
    //  上个月
    private int hwPreYear, hwPreMonth;
    //  下个月
    private int hwNextYear, hwNextMonth;

    /**
     * Fills the neighbour fields from hwYear/hwMonth, which are 1-based while Calendar.MONTH is
     * 0-based. One calendar steps back a month, then forward two. For hwMonth 1 the previous month
     * is 12 of hwYear - 1 and the next is 2; for hwMonth 12 the next is 1 of hwYear + 1.
     */
    private void genPreNextMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);//先定在1号，免得31号换到小月时溢出
        calendar.set(Calendar.YEAR, hwYear);
        calendar.set(Calendar.MONTH, hwMonth - 1);
        //  pre month
        calendar.add(Calendar.MONTH, -1);
        hwPreYear = calendar.get(Calendar.YEAR);
        hwPreMonth = calendar.get(Calendar.MONTH) + 1;
        //  next month
        calendar.add(Calendar.MONTH, 2);
        hwNextYear = calendar.get(Calendar.YEAR);
        hwNextMonth = calendar.get(Calendar.MONTH) + 1;
    }
    //  ui cpnt
    private RelativeLayout monthDragger;
    private ImageView preMonthIcon;
    private TextView preMonthText;
    private TextView curMonthText;
    private ImageView nextMonthIcon;
    private TextView nextMonthText;

    private RecyclerView recyclerView;
    private TeacherHomeworkSectionAdapter sectionAdapter;
    private View abnorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout is inflated, so the library is in place
        // when this screen's views are created.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater lf = LayoutInflater.from(this);
        // The layout goes inside the base activity's topContentView, so every lookup below
        // searches that container.
        lf.inflate(R.layout.activity_teacher_homework, this.topContentView);

        setTitle("作业列表");

        recyclerView = topContentView.findViewById(R.id.recyclerView);
        //  slider bar
        monthDragger = topContentView.findViewById(R.id.month_dragger);
        preMonthIcon = topContentView.findViewById(R.id.preMonth);
        preMonthText = topContentView.findViewById(R.id.preMonthText);
        curMonthText = topContentView.findViewById(R.id.curMonthText);
        nextMonthIcon = topContentView.findViewById(R.id.nextMonth);
        nextMonthText = topContentView.findViewById(R.id.nextMonthText);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL
        );
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cy_linear_item_decoration_shape));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter starts with no data and is only filled by reloadData; the empty view set
        // below shows while the list is empty.
        sectionAdapter = new TeacherHomeworkSectionAdapter(R.layout.item_teacher_homework, R.layout.header_homework_section, null);
        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only content rows register these two ids in convert, so position points at a
                // homework entry; both targets get the same hwId extra.
                AdtTeacherHomework hwUnit = sectionAdapter.getItem(position);
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.container: {
                        Bundle bundle = new Bundle();
                        bundle.putLong("hwId", hwUnit.t.homework);
                        openActivity(HomeworkMembersActivity.class, bundle);
                        break;
                    }
                    case R.id.viewHwConf: {
                        Bundle bundle = new Bundle();
                        bundle.putLong("hwId", hwUnit.t.homework);
                        openActivity(ArrangeHomeworkActivity.class, bundle);
                        break;
                    }
                }
            }
        });
        abnorView = AbnorHolder.create(lf)
                .setTips("没有作业")
                .getView();
        sectionAdapter.setEmptyView(abnorView);
        recyclerView.setAdapter(sectionAdapter);
        // month display
        Calendar cal = Calendar.getInstance();
        // Start at the current month. The labels are not written until the first successful load,
        // since only the response path calls reRenderOuter.
        hwYear = cal.get(Calendar.YEAR);
        hwMonth = cal.get(Calendar.MONTH) + 1;
        genPreNextMonth();

        initEvent();
    }

    /**
     * Each arrow rebuilds a calendar on the 1st of hwYear/hwMonth, moves it one month and writes
     * the result back, so month 12 plus one becomes month 1 of the next year. The neighbour fields
     * and labels wait for the response.
     */
    public void initEvent() {
        preMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);//先定在1号，免得31号换到小月时溢出
                calendar.set(Calendar.YEAR, hwYear);
                calendar.set(Calendar.MONTH, hwMonth - 1);
                //  pre month
                calendar.add(Calendar.MONTH, -1);
                hwYear = calendar.get(Calendar.YEAR);
                hwMonth = calendar.get(Calendar.MONTH) + 1;
                //  update data
                reloadData();
            }
        });

        nextMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);//先定在1号，免得31号换到小月时溢出
                calendar.set(Calendar.YEAR, hwYear);
                calendar.set(Calendar.MONTH, hwMonth - 1);
                //  next month
                calendar.add(Calendar.MONTH, 1);
                hwYear = calendar.get(Calendar.YEAR);
                hwMonth = calendar.get(Calendar.MONTH) + 1;
                //  update data
                reloadData();
            }
        });
    }

    /**
     * Flattens day groups into one list: a header entry with the day and weekday, then one entry
     * per homework of that day. Null input gives an empty list, and a day with a null homework
     * list still gets its header. Days with 2 and 0 homeworks give four entries: header, item,
     * item, header.
     */
    public static List<AdtTeacherHomework> parseHws(List<WTeacherDayHomework> dhws) {
        List<AdtTeacherHomework> result = new ArrayList<>();
        if (null == dhws) {
            return result;
        }
        WTeacherDayHomework dayHomework;
        for (int i = 0; i < dhws.size(); ++i) {
            dayHomework = dhws.get(i);
            result.add(new AdtTeacherHomework(true, dayHomework.day + " " + dayHomework.weekday));
            if (null == dayHomework.hws) {
                continue;
            }
            for (int x = 0; x < dayHomework.hws.size(); ++x) {
                result.add(new AdtTeacherHomework(dayHomework.hws.get(x)));
            }
        }
        return result;
    }

    /**
     * Must run after genPreNextMonth, whose fields it reads; the neighbour labels show only the
     * month number, the middle one shows year and month.
     */
    public void reRenderOuter() {
        preMonthText.setText(hwPreMonth + "月");
        curMonthText.setText(String.format("%d年%d月", hwYear, hwMonth));
        nextMonthText.setText(hwNextMonth + "月");
    }

    /**
     * Requests the homework of hwYear/hwMonth, sent as strings, with the loading dialog shown
     * before the request goes out.
     */
    public void reloadData() {
        TeacherHomeworkReq teacherHomeworkReq = new TeacherHomeworkReq();
        teacherHomeworkReq.year = String.valueOf(hwYear);
        teacherHomeworkReq.month = String.valueOf(hwMonth);
        showLoadingDialog(null);
        Netty.sendReq(teacherHomeworkReq)
                .done(new NtResolve<TeacherHomeworkResp>() {
                    @Override
                    public void resolve(TeacherHomeworkResp resp, NettyTask task) {
                        // unblock runs first in both callbacks, so it also happens before the
                        // early return on an error code.
                        getHandlerSupport().unblock();
                        // A non-zero retCode only shows the message and leaves the list, labels
                        // and month fields as they are.
                        if (0 != resp.retCode) {
                            WinToast.toast(getApplicationContext(), resp.retMsg);
                            return;
                        }
                        // The server's year and month replace the requested ones, and the
                        // neighbours are recomputed before reRenderOuter reads them.
                        hwYear = Integer.parseInt(resp.year);
                        hwMonth = Integer.parseInt(resp.month);
                        genPreNextMonth();
                        reRenderOuter();
                        // setNewData swaps in the whole new list, dropping the previous month's
                        // entries.
                        List<AdtTeacherHomework> hwUnits = TeacherHomeworkListActivity.parseHws(resp.dhws);
                        sectionAdapter.setNewData(hwUnits);
                    }
                }, new NtReject() {
                    @Override
                    public void reject(String errMsg, Exception e, NettyTask task) {
                        // On failure hwYear/hwMonth go back to the month the labels and list still
                        // show, the one after hwPreMonth, so the next click steps from it.
                        getHandlerSupport().unblock();
                        WinToast.toast(getApplicationContext(), errMsg);
                        hwYear = hwPreMonth == 12 ? hwPreYear + 1 : hwPreYear;
                        hwMonth = hwPreMonth % 12 + 1;
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first after onCreate, so the month
        // shown is fetched again after coming back from a card's screens.
        reloadData();
    }
}
