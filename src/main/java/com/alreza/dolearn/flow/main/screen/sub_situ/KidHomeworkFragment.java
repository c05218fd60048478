/*
 * Shows a guardian's homework for one month, grouped by day, with arrow icons to step to the
 * previous or next month. onCreateView builds the list and adapter, takes the current year and
 * month from the device clock and derives the neighbouring months. onResume calls reloadData,
 * which requests hwYear/hwMonth; on success it adopts the year and month the server returns,
 * recomputes the neighbours, rewrites the header labels and feeds the parseHws rows to the
 * adapter. The arrows only move hwYear/hwMonth and reload, so the labels change only when a reply
 * succeeds. A failed request resets hwYear/hwMonth from the previous-month fields.
 */
package com.alreza.dolearn.flow.main.screen.sub_situ;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.coop.wild.vo.fe.train.WDayHomeworkChannel;
import com.alreza.coop.wild.vo.fe.train.WHomeworkChannel;
import com.alreza.coop.wild.web.api.frontend.train.req.GuardianHomeworkReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.GuardianHomeworkResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.homework_channel.screen.HomeworkChannelActivity;
import com.alreza.dolearn.flow.main.entity.AdtHomeWork;
import com.alreza.dolearn.flow.main.module.HomeworkSectionAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KidHomeworkFragment extends BaseFragment {

    private RecyclerView       recyclerView;
    private RelativeLayout     monthDragger;
    private TextView           curMonthText, preMonthText, nextMonthText;
    private ImageView          preMonthIcon, nextMonthIcon;
    private HomeworkSectionAdapter sectionAdapter;
    private RelativeLayout     abnorView;

    // Current Month
    private int hwYear;
    /**
     * Requested or shown month, 1-based (1 = January), unlike Calendar.MONTH. The arrow handlers
     * change it before the reply arrives, and a successful reply overwrites it with the server's
     * year and month.
     */
    private int hwMonth;

    // Previous Month
    private int hwPreYear;
    /**
     * Set only by genPreNextMonth from hwYear/hwMonth. The reject handler reads
     * hwPreYear/hwPreMonth to rebuild the month still on screen.
     */
    private int hwPreMonth;

    // Next Month
    private int hwNextYear;
    /**
     * Used only for the next-month label.
     */
    private int hwNextMonth;

    /**
     * Moves one Calendar back a month and then forward two, converting between 1-based and
     * Calendar's 0-based months. Calendar carries the year, so month 1 of year Y gives month 12 of
     * Y-1 and month 2 of Y, and month 12 gives month 11 and month 1 of Y+1.
     */
    private void genPreNextMonth() {
        Calendar cl = Calendar.getInstance();
        // start from the first day so month arithmetic doesn't overflow into the following month
        cl.set(Calendar.DAY_OF_MONTH, 1);
        cl.set(Calendar.YEAR, hwYear);
        cl.set(Calendar.MONTH, hwMonth - 1);
        cl.add(Calendar.MONTH, -1);
        hwPreYear  = cl.get(Calendar.YEAR);
        hwPreMonth = cl.get(Calendar.MONTH) + 1;
        // Adds two because the calendar already sits on the previous month; adding one would land
        // back on the current month.
        cl.add(Calendar.MONTH, 2);
        hwNextYear  = cl.get(Calendar.YEAR);
        hwNextMonth = cl.get(Calendar.MONTH) + 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The layout goes into topContentView from the base class, while the returned view is the
        // one super.onCreateView built.
        getLayoutInflater().inflate(R.layout.fragment_kid_homework, topContentView);

        recyclerView = topContentView.findViewById(R.id.recyclerView);
        monthDragger = topContentView.findViewById(R.id.month_dragger);

        preMonthIcon = topContentView.findViewById(R.id.preMonth);
        preMonthText = topContentView.findViewById(R.id.preMonthText);
        curMonthText = topContentView.findViewById(R.id.curMonthText);
        nextMonthIcon = topContentView.findViewById(R.id.nextMonth);
        nextMonthText = topContentView.findViewById(R.id.nextMonthText);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 分隔线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.cy_linear_item_decoration_shape));
        recyclerView.addItemDecoration(itemDecoration);
        // 作业View
        sectionAdapter = new HomeworkSectionAdapter(R.layout.item_homework, R.layout.header_homework_section, null);
        // 作业为空的提示
        abnorView = (RelativeLayout) getLayoutInflater().inflate(R.layout.widget_cn_abnor, null);
        sectionAdapter.setEmptyView(abnorView);
        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final HomeworkSectionAdapter homeworkAdapter = (HomeworkSectionAdapter) adapter;
                final int vid = view.getId();
                // Only taps on the child view with id container open a homework. Header rows are
                // skipped because only non-header rows carry the homework whose cid is passed as
                // the long extra "cid".
                if (vid == R.id.container) {
                    // 点击了作业
                    AdtHomeWork adtHw = homeworkAdapter.getItem(position);
                    if (!adtHw.isHeader) {
                        Bundle b = new Bundle();
                        b.putLong("cid", adtHw.t.cid);
                        Intent it = new Intent(getContext(), HomeworkChannelActivity.class);
                        it.putExtras(b);
                        startActivity(it);
                    }
                }
            }
        });
        recyclerView.setAdapter(sectionAdapter);

        // 获取当前年月
        Calendar calendar = Calendar.getInstance();
        // Seeds the month from the device clock before the first reloadData from onResume, so that
        // request asks for the current month.
        hwYear  = calendar.get(Calendar.YEAR);
        hwMonth = calendar.get(Calendar.MONTH) + 1;// java, zero as first month
        // 前一月和后一月
        genPreNextMonth();

        // Must run after the arrow icons are looked up above, because it sets listeners on them.
        initEvent();

        return view;
    }

    /**
     * Each arrow shifts hwYear/hwMonth by one month through Calendar, so month 12 plus one becomes
     * month 1 of the next year, and then reloads. The labels and neighbour fields stay unchanged
     * until the reply.
     */
    public void initEvent() {
        preMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cl = Calendar.getInstance();
                cl.set(Calendar.DAY_OF_MONTH, 1);
                cl.set(Calendar.YEAR, hwYear);
                cl.set(Calendar.MONTH, hwMonth - 1);
                cl.add(Calendar.MONTH, -1);
                hwYear  = cl.get(Calendar.YEAR);
                hwMonth = cl.get(Calendar.MONTH) + 1;// java, zero as first month

                // reload
                reloadData();
            }
        });

        nextMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cl = Calendar.getInstance();
                cl.set(Calendar.DAY_OF_MONTH, 1);
                cl.set(Calendar.YEAR, hwYear);
                cl.set(Calendar.MONTH, hwMonth - 1);
                cl.add(Calendar.MONTH, 1);
                hwYear  = cl.get(Calendar.YEAR);
                hwMonth = cl.get(Calendar.MONTH) + 1;// java, zero as first month

                // reload
                reloadData();
            }
        });
    }

    /**
     * Flattens the per-day groups into one list for the section adapter. Each day yields a header
     * row of its day and weekday joined by a space, then one row per homework. A day whose hws is
     * null still gets its header, and null input gives an empty list. For example, days with 2 and
     * 0 homework give 4 rows: header, homework, homework, header.
     */
    public static List<AdtHomeWork> parseHws(List<WDayHomeworkChannel> wDayHws) {
        List<AdtHomeWork> adHomeWorks = new ArrayList<>();
        if (wDayHws == null) {
            return adHomeWorks;
        }

        for (int i = 0; i < wDayHws.size(); i++) {
            WDayHomeworkChannel dhw = wDayHws.get(i);
            adHomeWorks.add(new AdtHomeWork(true, dhw.day + " " + dhw.weekday));
            if (dhw.hws == null) {
                continue;
            }

            for (WHomeworkChannel requiredHw : dhw.hws) {
                adHomeWorks.add(new AdtHomeWork(requiredHw));
            }
        }
        return adHomeWorks;
    }

    /**
     * Must follow genPreNextMonth so the neighbour labels match the current month. For example,
     * hwMonth 1 gives the labels "12月" and "2月".
     */
    public void reRenderOuter() {
        preMonthText.setText(hwPreMonth + "月");
        curMonthText.setText(String.format("%d年%d月", hwYear, hwMonth));
        nextMonthText.setText(hwNextMonth + "月");
    }

    /**
     * Each block() is matched by unblock() in both callbacks.
     */
    public void reloadData() {
        GuardianHomeworkReq hwRq = new GuardianHomeworkReq();
        hwRq.year  = String.valueOf(hwYear);
        hwRq.month = String.valueOf(hwMonth);
        block();
        Netty.sendReq(hwRq).done(new NtResolve<GuardianHomeworkResp>() {
            @Override
            public void resolve(GuardianHomeworkResp rs, NettyTask nettyTask) {
                unblock();
                // On an error reply the list, the labels and the already-moved hwYear/hwMonth are
                // left as they are.
                if (rs.retCode != 0) {
                    WinToast.toast(getContext(), rs.retMsg);
                    return;
                }

                // 先更新Header
                hwYear  = Integer.parseInt(rs.year);
                hwMonth = Integer.parseInt(rs.month);
                // 在此前提下，构建前一月和下一月文本
                genPreNextMonth();
                // reRender
                reRenderOuter();

                // 构建数据
                List<AdtHomeWork> adHomeWorks = parseHws(rs.dhws);
                sectionAdapter.setNewData(adHomeWorks);
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception anyWhy, NettyTask nettyTask) {
                unblock();
                // hwYear/hwMonth go back to the month still shown, the one after hwPreMonth, so
                // the next tap steps from it.
                WinToast.toast(getContext(), errMsg);
                // If hwPreMonth is 12 in year Y, the shown month is 1 of Y+1. If hwPreMonth is 5,
                // the shown month is 6 of the same year.
                hwYear  = hwPreMonth == 12 ? hwPreYear + 1 : hwPreYear;
                hwMonth = hwPreMonth % 12 + 1;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also refreshes the list after returning from
        // HomeworkChannelActivity.
        reloadData();
    }

}
