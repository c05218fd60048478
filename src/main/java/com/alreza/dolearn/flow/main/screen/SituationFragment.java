/*
 * Builds the "situation" tab: a tab strip over a horizontal pager whose pages come from
 * SituatioinPagerAdapter, using this fragment's child fragment manager. Refresh and load-more are
 * both disabled on the surrounding refresh layout. The fragment adds an options menu whose
 * kid-switcher item opens the kid list. switchPagerIdx lets other code change the shown page once
 * the view exists.
 */
package com.alreza.dolearn.flow.main.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.widget.viewpager.HorizontalViewPager;
import com.alreza.android.widget.viewpager.PagerSlidingTabStrip;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.child_list.screen.ChildListActivity;
import com.alreza.dolearn.flow.main.module.SituatioinPagerAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class SituationFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;

    private PagerSlidingTabStrip pagerTab;
    private HorizontalViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        this.setHasOptionsMenu(true);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_main_situation, topContentView);
        refreshLayout = (SmartRefreshLayout) topContentView.findViewById(R.id.refreshLayout);
        // With both gestures off, the listeners below are never triggered by the user. The refresh
        // listener is deliberately empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });
        pagerTab = (PagerSlidingTabStrip) this.topContentView.findViewById(R.id.pager_tab);
        pagerTab.setIndicatorHeight(6);
        pagerTab.setShouldExpand(true);
        // getDimension returns pixels as a float; the cast truncates any fraction.
        pagerTab.setTextSize((int) this.getResources().getDimension(R.dimen.cn_fontsize_column_title));
        pagerTab.setIndicatorColorResource(R.color.cncm_brand);
        pager = (HorizontalViewPager) this.topContentView.findViewById(R.id.main_pager);
        // get() is called at once, while the fragment itself still references its child manager,
        // so the adapter receives the manager itself.
        Reference<FragmentManager> fmkRef = new WeakReference<FragmentManager>(this.getChildFragmentManager());
        pager.setAdapter(new SituatioinPagerAdapter(fmkRef.get()));
        pager.setCurrentItem(0);
        // The strip is linked after the adapter is set, so it builds its tabs from the adapter's
        // pages.
        pagerTab.setViewPager(pager);
        return view;
    }

    /**
     * pager is assigned in onCreateView, so this must not be called before the view has been
     * created.
     */
    public void switchPagerIdx(int anotherIdx) {
        pager.setCurrentItem(anotherIdx);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the situation menu, including the kid-switcher item, to the host's options menu.
        inflater.inflate(R.menu.menu_situation, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The kid switcher opens the kid list. The super result is still returned, even for this
        // item.
        if (item.getItemId() == R.id.kid_switcher) {
            Intent intent = new Intent(this.getContext(), ChildListActivity.class);
            this.startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
