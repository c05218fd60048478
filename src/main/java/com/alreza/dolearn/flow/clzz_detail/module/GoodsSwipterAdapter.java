/*
 * Feeds a ViewPager one web-page fragment per WDemoCyPage, followed by a final course-detail
 * fragment. setData swaps the pages and the detail extension, and because getItemPosition returns
 * POSITION_NONE, the pager rebuilds every fragment. Each web page receives its h5Url as the url
 * argument. The detail page receives the extension serialized to JSON under ext, or no ext
 * argument when it is null.
 */
package com.alreza.dolearn.flow.clzz_detail.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alreza.android.util.JsonUtils;
import com.alreza.coop.wild.vo.fe.gate.WDemoCyPage;
import com.alreza.coop.wild.vo.fe.train.WNtGoodsDetailExt;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzAssignDetailFragment;
import com.alreza.dolearn.flow.clzz_detail.screen.CyPageFragment;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class GoodsSwipterAdapter extends FragmentStatePagerAdapter {
    // cypage will have a fragment
    private List<WDemoCyPage> pages = new ArrayList<>();
    // ext will set on assign detail page
    private WNtGoodsDetailExt ext = null;
    public GoodsSwipterAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<WDemoCyPage> pg, WNtGoodsDetailExt ext){
        // A null list is treated as empty, which leaves only the detail page.
        pages = pg == null ? new ArrayList<>() : pg;
        this.ext = ext;
        notifyDataSetChanged();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The extra last position takes the fixed title; for example with two pages, positions 0
        // and 1 use outterRemark and position 2 uses the detail title.
        if (position == pages.size()) return "课程详情";
        else return pages.get(position).outterRemark;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == pages.size()) {
            // clzz assign detail
            ClzzAssignDetailFragment fragment = new ClzzAssignDetailFragment();
            Bundle args = new Bundle();
            if (ext != null) args.putString("ext", JsonUtils.toJson(ext));
            fragment.setArguments(args);
            Logger.w("%d: %s", position, ClzzAssignDetailFragment.class.getSimpleName());
            return fragment;
        } else {
            // cypage
            CyPageFragment fragment = new CyPageFragment();
            Bundle args = new Bundle();
            args.putString("url", pages.get(position).h5Url);
            fragment.setArguments(args);
            Logger.w("%d: %s", position, CyPageFragment.class.getSimpleName());
            return fragment;
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is built again after setData, so the detail page gets the new ext.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // The +1 is the detail tab, present even when there are no pages.
        return pages.size() + 1;
    }
}
