/*
 * Loads the submission table for one homework, given as hwId, and shows it as three tabs with a
 * count badge on each. onPreload sends the request. onEnter then builds the pager from the
 * preloaded response, sets the title to the homework name and writes the counts.
 */
package com.alreza.dolearn.flow.homework_members.screen;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.widget.viewpager.HorizontalViewPager;
import com.alreza.android.widget.viewpager.PagerSlidingTabStrip;
import com.alreza.coop.wild.web.api.frontend.train.req.HomeworkSubmitTableReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.HomeworkSubmitTableResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.homework_members.module.HomeworkMemberPagerAdapter;
import com.noober.background.BackgroundLibrary;

/**
 * 作业提交情况
 */

public class HomeworkMembersActivity extends BaseActivity {
    private PagerSlidingTabStrip pagerTab;
    private HorizontalViewPager pager;
    private HomeworkMemberPagerAdapter pagerAdapter;

    private long hwId;

    private HomeworkSubmitTableResp submitTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The background library is injected before super.onCreate and the inflate, so its view
        // handling is in place when the layout is built.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_homework_members, topContentView);

        pagerTab = (PagerSlidingTabStrip) topContentView.findViewById(R.id.pager_tab);
        pagerTab.setIndicatorHeight(6);
        pagerTab.setShouldExpand(true);
        // getDimension returns the size in pixels as a float; the cast drops any fraction.
        pagerTab.setTextSize((int) getResources().getDimension(R.dimen.cn_fontsize_column_title));
        pagerTab.setIndicatorColorResource(R.color.cncm_brand);

        pager = (HorizontalViewPager) topContentView.findViewById(R.id.main_pager);
    }

    @Override
    protected NettyTask onPreload() {
        hwId = iOptions.getLong("hwId");
        // With no usable hwId (zero or negative), no request is sent and the base preload is
        // returned instead.
        if (hwId <= 0)
            return super.onPreload();

        HomeworkSubmitTableReq req = new HomeworkSubmitTableReq();
        req.homework = String.valueOf(hwId);

        return Netty.sendReq(req);
    }

    private void reRenderCnters(HomeworkSubmitTableResp resp) {
        // Tab indices 0 to 2 follow the pager adapter's title order. For example, three members in
        // unSubmit put "3" on the first tab.
        pagerTab.showTextTabUnRead(true, 0, "" + resp.unSubmit.size());
        pagerTab.showTextTabUnRead(true, 1, "" + resp.submited.size());
        pagerTab.showTextTabUnRead(true, 2, "" + resp.corrected.size());
    }

    @Override
    protected void onEnter() {
        // Without a preloaded response nothing is built: no title, no pager and no counters.
        if (preLoadResp == null)
            return;

        submitTable = (HomeworkSubmitTableResp) preLoadResp;
        setTitle(submitTable.hw.name);

        pagerAdapter = new HomeworkMemberPagerAdapter(getSupportFragmentManager());
        // The normalized table is kept so that reRenderCnters can call size() on all three lists.
        submitTable = pagerAdapter.setSubmitTable(submitTable);
        pager.setAdapter(pagerAdapter);
        pagerTab.setViewPager(pager);
        pagerAdapter.notifyDataSetChanged();

        pager.setCurrentItem(0);
        reRenderCnters(submitTable);
    }
}
