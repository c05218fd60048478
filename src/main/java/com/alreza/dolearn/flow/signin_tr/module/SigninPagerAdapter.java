/*
 * Feeds a three-page sign-in pager, one SigninMemberFragment per list of the sign-in table (not
 * signed in, signed in, on leave), with the page index doubling as the fragment's type.
 * setSubmitTable normalizes the table and triggers notifyDataSetChanged, which pushes each list
 * into whichever fragments the FragmentManager still holds, found by type through
 * getFragmentByType. getItem builds fresh fragments from the same table, so setSubmitTable must
 * run before the pager first asks for pages.
 */
package com.alreza.dolearn.flow.signin_tr.module;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alreza.coop.wild.web.api.frontend.train.resp.NtSignInTableResp;

import java.util.ArrayList;
import java.util.List;

public class SigninPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Kept to search the live fragments, since the base adapter does not expose the ones it
     * created.
     */
    private FragmentManager fragmentManager;

    public SigninPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    private NtSignInTableResp submitTable;

    /**
     * Replaces a null table and each null list with empty ones so getItem and the fragments never
     * receive null; returns the normalized table for the caller to keep using.
     */
    public NtSignInTableResp setSubmitTable(NtSignInTableResp table) {
        submitTable = table;
        if(submitTable == null) {
            submitTable = new NtSignInTableResp();
        }
        if(null == submitTable.unDone) {
            submitTable.unDone = new ArrayList<>();
        }
        if(null == submitTable.done) {
            submitTable.done = new ArrayList<>();
        }
        if(null == submitTable.leave) {
            submitTable.leave = new ArrayList<>();
        }
        this.notifyDataSetChanged();
        return submitTable;
    }

    /**
     * Order must match the switch in getItem; getCount takes the page count from this length.
     */
    private final String[] Titles = {"未签到", "已签到", "已请假"};

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; its type equals the position, e.g. position 2 gets the
        // leave list and type 2.
        SigninMemberFragment fragment = new SigninMemberFragment();
        switch (position) {
            case 0: {
                fragment.setData(submitTable.unDone).setType(position);
                return fragment;
            }
            case 1: {
                fragment.setData(submitTable.done).setType(position);
                return fragment;
            }
            case 2: {
                fragment.setData(submitTable.leave).setType(position);
                return fragment;
            }
            default:
        }
        // Unreachable while getCount is 3.
        return null;
    }

    @Override
    public int getCount() {
        return Titles.length;
    }

    @Override
    public void notifyDataSetChanged() {
        // Existing fragments are not rebuilt by the base adapter, so the new lists are handed to
        // them directly.
        super.notifyDataSetChanged();
        SigninMemberFragment fragment = getFragmentByType(0);
        if(null != fragment) {
            fragment.setData(submitTable.unDone);
        }

        fragment = getFragmentByType(1);
        if(null != fragment) {
            fragment.setData(submitTable.done);
        }

        fragment = getFragmentByType(2);
        if(null != fragment) {
            fragment.setData(submitTable.leave);
        }
    }

    public SigninMemberFragment getFragmentByType(int type) {
        // Returns the first member fragment whose type matches, or null when the manager holds
        // none yet.
        List<Fragment> fragments = fragmentManager.getFragments();
        if(null == fragments || fragments.size() == 0) {
            return null;
        }
        for (Fragment fragment: fragments) {
            if(fragment instanceof SigninMemberFragment) {
                SigninMemberFragment memberFragment = (SigninMemberFragment)fragment;
                if(memberFragment.getType() == type) {
                    return memberFragment;
                }
            }
        }

        return null;
    }
}
