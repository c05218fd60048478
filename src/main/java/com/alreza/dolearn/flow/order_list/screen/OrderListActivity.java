/*
 * Shows orders in tabs. The layout is inflated into the base class's topContentView, and a view
 * pager backed by OrderListPagerAdapter is bound to a tab strip so that swipes and tab taps stay
 * in step. Preloading and entry add nothing beyond what the base class does.
 */
package com.alreza.dolearn.flow.order_list.screen;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.widget.viewpager.HorizontalViewPager;
import com.alreza.android.widget.viewpager.PagerSlidingTabStrip;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.order_list.module.OrderListPagerAdapter;
import com.noober.background.BackgroundLibrary;

public class OrderListActivity extends BaseActivity {
    private PagerSlidingTabStrip pagerTab;
    private HorizontalViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and before the inflate below, so the library is hooked in
        // before the layout's views are created.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_order_list, topContentView);

        setTitle("订单列表");
        pagerTab = (PagerSlidingTabStrip) topContentView.findViewById(R.id.pager_tab);
        pagerTab.setIndicatorHeight(6);
        pagerTab.setShouldExpand(true);
        pagerTab.setTextSize((int)getResources().getDimension(R.dimen.cn_fontsize_column_title));//设置Tab标题文字大小
        pagerTab.setIndicatorColorResource(R.color.cncm_brand);

        pager = (HorizontalViewPager) topContentView.findViewById(R.id.main_pager);
        // The adapter is set before the tab strip is bound below, because the strip builds its
        // tabs from the pager's adapter.
        pager.setAdapter(new OrderListPagerAdapter(getSupportFragmentManager()));
        // Page 0 is selected before binding, so the strip starts on the first tab.
        pager.setCurrentItem(0);
        //绑定：将ViewPager的页面切换事件委托给PagerSlidingTabStrip
        pagerTab.setViewPager(pager);
    }

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
    }
}
