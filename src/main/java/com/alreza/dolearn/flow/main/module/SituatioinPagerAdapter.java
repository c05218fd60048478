/*
 * Supplies the three pages of a fragment pager, pairing each position with a title from a fixed
 * array and a freshly built fragment from the switch in getItem. The page count is the array
 * length, so the titles and the switch cases must stay in step.
 */
package com.alreza.dolearn.flow.main.module;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alreza.dolearn.flow.main.screen.sub_situ.KidHomeworkFragment;
import com.alreza.dolearn.flow.main.screen.sub_situ.KidRadarFragment;
import com.alreza.dolearn.flow.main.screen.sub_situ.KidTimetableFragment;

public class SituatioinPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Entry i titles the fragment that getItem creates for the same i.
     */
    private final String[] Titles={"课程表","作业","能力雷达"};

    public SituatioinPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0:{
                return new KidTimetableFragment();
            }
            case 1:{
                return new KidHomeworkFragment();
            }
            case 2:{
                return new KidRadarFragment();

            }
        }
        // Reached only for positions outside 0 to 2, which getCount never reports.
        return null;
    }

    @Override
    public int getCount() {
        return Titles.length;
    }
}
