/*
 * Supplies the three order-list tabs. Each one is a new OrderListFragment set to a category by its
 * position: all orders, awaiting payment, or paid. The Titles array sets the tab labels and the
 * page count, so a position outside the three cases returns no fragment.
 */
package com.alreza.dolearn.flow.order_list.module;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alreza.dolearn.flow.order_list.screen.OrderListFragment;

public class OrderListPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order here must match the positions in getItem, where index 1 maps to "tobe" and 2 to
     * "pay".
     */
    private final String[] Titles = new String[]{"全部", "待付款","已付款"};

    public OrderListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is made for each request; the state pager adapter keeps or restores
        // fragments on its own.
        OrderListFragment fnFragment = new OrderListFragment();
        switch (position){
            case 0:
                fnFragment.setOrderCat("all");
                break;
            case 1:
                fnFragment.setOrderCat("tobe");
                break;
            case 2:
                fnFragment.setOrderCat("pay");
                break;
            default:
                return null;
        }
        return fnFragment;
    }

    @Override
    public int getCount() {
        return Titles.length;
    }

}
