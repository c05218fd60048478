/*
 * Supplies the three tabs of the homework submission screen, each a new member-grid fragment fed
 * one list from the submit table. setSubmitTable must run before the pager asks for pages, because
 * getItem reads the table's lists directly. The titles array fixes both the tab count and the tab
 * order, and that order matches the cases in getItem.
 */
package com.alreza.dolearn.flow.homework_members.module;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alreza.coop.wild.web.api.frontend.train.resp.HomeworkSubmitTableResp;

import java.util.ArrayList;

public class HomeworkMemberPagerAdapter extends FragmentStatePagerAdapter {
    private HomeworkSubmitTableResp submitTable;
    private final String[] Titles = {
            "未提交",
            "未批改",
            "已批改"
    };

    public HomeworkMemberPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces a null table or any null list with empty ones and returns the object actually
     * stored. Callers can then read the sizes of all three lists without null checks.
     */
    public HomeworkSubmitTableResp setSubmitTable(HomeworkSubmitTableResp submitTable) {
        this.submitTable = submitTable;
        // 防止空指针
        if(this.submitTable == null)
            this.submitTable = new HomeworkSubmitTableResp();
        if(this.submitTable.unSubmit == null)
            this.submitTable.unSubmit = new ArrayList<>();
        if(this.submitTable.submited == null)
            this.submitTable.submited = new ArrayList<>();
        if(this.submitTable.corrected == null)
            this.submitTable.corrected = new ArrayList<>();
        return this.submitTable;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        HomeworkMemberFragment frag = new HomeworkMemberFragment();
        switch (position){
            // Tab 0 lists members who have not submitted and turns tap entry off; tabs 1 and 2
            // turn it on.
            case 0:
                frag.setData(submitTable.unSubmit)
                        .setTapEnter(false);
                return frag;
            case 1:
                frag.setData(submitTable.submited)
                        .setTapEnter(true);
                return frag;
            case 2:
                frag.setData(submitTable.corrected)
                        .setTapEnter(true);
                return frag;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return Titles.length;
    }
}
