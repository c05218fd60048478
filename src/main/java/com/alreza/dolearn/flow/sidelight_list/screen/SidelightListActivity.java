/*
 * Shows one month of sidelight topics for the logged-in role, lets the user step between months
 * and delete their own topics. hwYear and hwMonth hold the shown month; the arrows move it and
 * call reloadData, which requests that month, takes the year and month the response returns,
 * derives the neighbouring months, refreshes the labels and replaces the list. reloadData reads
 * role and views set in onCreate, and loading starts from onEnter. A confirmed delete sends the
 * topic id and reloads the same month on success.
 */
package com.alreza.dolearn.flow.sidelight_list.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.be.gate.WSideLightTopic;
import com.alreza.coop.wild.vo.fe.idea.WLoginRole;
import com.alreza.coop.wild.web.api.frontend.train.req.DelSideLightReq;
import com.alreza.coop.wild.web.api.frontend.train.req.SideLightFlowReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.DelSideLightResp;
import com.alreza.coop.wild.web.api.frontend.train.resp.SideLightFlowResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.sidelight_list.module.SidelightAdapter;
import com.noober.background.BackgroundLibrary;

import java.util.Calendar;

/**
 * 老师、学生的花絮列表
 */
public class SidelightListActivity extends BaseActivity {

    /**
     * Shown month; hwMonth runs 1 to 12 unlike Calendar.MONTH, and both fields are replaced by the
     * server's answer after each successful load.
     */
    private int hwYear;

    private int hwMonth;

    /**
     * The months before and after the shown one, set only by genPreNextMonth.
     */
    private int hwPreYear;

    private int hwPreMonth;

    private int hwNextYear;

    private int hwNextMonth;

    private RecyclerView recyclerView;

    private SidelightAdapter sidelightAdapter;

    /**
     * Loaded once in onCreate; its role value goes into every list request.
     */
    private WLoginRole role;

    private RelativeLayout monthDragger;

    private ImageView preMonthIcon;

    private TextView preMonthText;

    private TextView curMonthText;

    private ImageView nextMonthIcon;

    private TextView nextMonthText;

    private View abnorView;

    /**
     * Uses Calendar so year boundaries roll over: hwMonth 1 steps back to month 12 of the year
     * before, and the +2 from there lands on month 2 of hwYear.
     */
    private void genPreNextMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);//先定在1号，免得31号换到小月时溢出
        calendar.set(Calendar.YEAR, hwYear);
        calendar.set(Calendar.MONTH, hwMonth - 1);
        calendar.add(Calendar.MONTH, -1);
        hwPreYear = calendar.get(Calendar.YEAR);
        hwPreMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.add(Calendar.MONTH, 2);
        hwNextYear = calendar.get(Calendar.YEAR);
        hwNextMonth = calendar.get(Calendar.MONTH) + 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the library is in place before any layout is inflated.
        BackgroundLibrary.inject(this);

        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.activity_sidelight_list, topContentView);

        setTitle("花絮列表");

        role = LoginRedirector.loadLoginRole();

        recyclerView = topContentView.findViewById(R.id.recyclerView);
        monthDragger = topContentView.findViewById(R.id.month_dragger);
        preMonthIcon = topContentView.findViewById(R.id.preMonth);
        preMonthText = topContentView.findViewById(R.id.preMonthText);
        curMonthText = topContentView.findViewById(R.id.curMonthText);
        nextMonthIcon = topContentView.findViewById(R.id.nextMonth);
        nextMonthText = topContentView.findViewById(R.id.nextMonthText);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with no data; rows arrive through setNewData after the first load.
        sidelightAdapter = new SidelightAdapter(this, null);
        sidelightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                SidelightAdapter adt = (SidelightAdapter) adapter;
                // Taken at click time and captured, so the dialog deletes the topic that was
                // tapped.
                final WSideLightTopic sl = adt.getItem(position);
                switch (id) {
                    case R.id.delBtn:
                        new AlertView.Builder().setContext(getActivity())
                                .setStyle(AlertView.Style.Alert).setCancelText("取消").setOthers(new String[]{"确定"})
                                .setTitle("删除课堂花絮")
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        // Only the first of the other buttons, the single confirm
                                        // entry, deletes; cancel reports another position and does
                                        // nothing.
                                        if (position != 0) return;
                                        delSidelight(sl.tid);
                                    }
                                }).build().show();
                        break;
                    default:
                        break;
                }
            }
        });

        abnorView = AbnorHolder.create(inflater).setIcon(R.mipmap.abnor_no_sidelight).setTips("老师还没有发布花絮").getView();
        sidelightAdapter.setEmptyView(abnorView);

        recyclerView.setAdapter(sidelightAdapter);

        // The first month comes from the device clock; the month labels are not set until a load
        // succeeds.
        Calendar calendar = Calendar.getInstance();
        hwYear = calendar.get(Calendar.YEAR);
        hwMonth = calendar.get(Calendar.MONTH) + 1;
        genPreNextMonth();

        initEvent();
    }

    private void delSidelight(long sidelightId) {
        DelSideLightReq req = new DelSideLightReq();
        req.sidelight = sidelightId;
        Netty.sendReq(req).done(new NtResolve<DelSideLightResp>() {
            @Override
            public void resolve(DelSideLightResp resp, NettyTask task) {
                // A nonzero retCode shows the server's message and leaves the list as it was.
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }

                WinToast.toast(getApplicationContext(), "删除花絮成功");
                // Reloads the same month so the removed topic drops out of the list.
                reloadData();
            }
        });
    }

    /**
     * Both arrows move hwYear and hwMonth at once and then reload; the labels and neighbour months
     * change only when that load succeeds.
     */
    public void initEvent() {
        preMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);//先定在1号，免得31号换到小月时溢出
                calendar.set(Calendar.YEAR, hwYear);
                calendar.set(Calendar.MONTH, hwMonth - 1);
                // From hwMonth 1 this gives Calendar month 11 of the year before, so hwMonth
                // becomes 12 and hwYear drops by one.
                calendar.add(Calendar.MONTH, -1);
                hwYear = calendar.get(Calendar.YEAR);
                hwMonth = calendar.get(Calendar.MONTH) + 1;
                reloadData();
            }
        });

        nextMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);//先定在1号，免得31号换到小月时溢出
                calendar.set(Calendar.YEAR, hwYear);
                calendar.set(Calendar.MONTH, hwMonth - 1);
                // From hwMonth 12 this rolls to Calendar month 0 of the next year, so hwMonth
                // becomes 1 and hwYear rises by one.
                calendar.add(Calendar.MONTH, 1);
                hwYear = calendar.get(Calendar.YEAR);
                hwMonth = calendar.get(Calendar.MONTH) + 1;
                reloadData();
            }
        });
    }

    /**
     * Reads the neighbour fields as they stand, so genPreNextMonth must run first; neighbours show
     * only the month number.
     */
    public void reRenderOuter() {
        preMonthText.setText(hwPreMonth + "月");
        curMonthText.setText(String.format("%d年%d月", hwYear, hwMonth));
        nextMonthText.setText(hwNextMonth + "月");
    }

    public void reloadData() {
        SideLightFlowReq req = new SideLightFlowReq();
        // role must already be loaded by onCreate; year and month go out as decimal strings.
        req.role = role.role;
        req.year = String.valueOf(hwYear);
        req.month = String.valueOf(hwMonth);

        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<SideLightFlowResp>() {
            @Override
            public void resolve(SideLightFlowResp resp, NettyTask task) {
                // Both callbacks call unblock first, pairing it with showLoadingDialog on success,
                // error code and rejection alike.
                getHandlerSupport().unblock();
                if (resp.retCode != 0) {
                    WinToast.toast(getApplicationContext(), resp.retMsg);
                    return;
                }

                // The server's year and month replace the requested ones; Integer.parseInt throws
                // if either is not a plain number.
                hwYear = Integer.parseInt(resp.year);
                hwMonth = Integer.parseInt(resp.month);
                genPreNextMonth();
                reRenderOuter();
                // Replaces the whole list; an empty or null result brings up abnorView.
                sidelightAdapter.setNewData(resp.sidelights);
            }
        }, new NtReject() {
            @Override
            public void reject(String reason, Exception error, NettyTask task) {
                getHandlerSupport().unblock();
            }
        });
    }

    @Override
    protected void onEnter() {
        // Each entry to the screen reloads whatever month hwYear and hwMonth hold.
        reloadData();
    }

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }
}
