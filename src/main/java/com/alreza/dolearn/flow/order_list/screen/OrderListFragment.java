/*
 * Shows one category of orders in a pull-to-refresh list. Each onResume and each pull-down calls
 * reloadData, which sends an MpOrderListReq for orderCat and blocks the screen until the reply
 * comes. On success it replaces the adapter's whole list with the returned orders. A failed
 * request or a nonzero retCode leaves the current rows in place, and for pull-down calls it only
 * stops the spinner. Because every request reads orderCat, setOrderCat must run before the
 * fragment first resumes.
 */
package com.alreza.dolearn.flow.order_list.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alreza.android.fmk.BaseFragment;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.web.api.frontend.shop.req.MpOrderListReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.MpOrderListResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.order_list.module.OrderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class OrderListFragment extends BaseFragment {
    /**
     * Sent as req.cat on every load, and null until setOrderCat is called.
     */
    private String orderCat;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderAdapter orderAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = super.onCreateView(inflater, container, savedInstanceState);
        LayoutInflater inf = LayoutInflater.from(getActivity());
        inf.inflate(R.layout.fragment_order_list, topContentView);

        refreshLayout = (SmartRefreshLayout) topContentView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        // Load-more is off because each request sets only the category and carries no page, so one
        // reply holds the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData(true);
            }
        });
        recyclerView = (RecyclerView) topContentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created with no data; the empty view set below stands in when the adapter has no rows.
        orderAdapter = new OrderAdapter(this, null);
        View abnorView = AbnorHolder.create(inf).setIcon(R.mipmap.abnor_no_order).setTips("尚无订单").getView();
        orderAdapter.setEmptyView(abnorView);
        recyclerView.setAdapter(orderAdapter);
        return parent;
    }

    /**
     * isRefresh is true only for pull-down calls and decides whether finishRefresh runs, since a
     * load from onResume never started the refresh animation.
     */
    public void reloadData(final boolean isRefresh){
        MpOrderListReq orderListReq = new MpOrderListReq();
        orderListReq.cat = orderCat;
        // Both the resolve and reject callbacks call unblock(), so the block is released whatever
        // the outcome.
        block();
        Netty.sendReq(orderListReq).done(new NtResolve<MpOrderListResp>() {
            @Override
            public void resolve(MpOrderListResp resp, NettyTask task) {
                unblock();
                // A nonzero retCode is a server-side failure: the message is shown and the
                // existing rows stay.
                if (resp.retCode!=0){
                    if(isRefresh) refreshLayout.finishRefresh();
                    WinToast.toast(getContext(), resp.retMsg);
                    return;
                }
                if(isRefresh) refreshLayout.finishRefresh();
                // setNewData replaces the list rather than appending to it.
                orderAdapter.setNewData(resp.orderList);
            }
        }, new NtReject() {
            @Override
            public void reject(String msg, Exception e, NettyTask nettyTask) {
                // On a network failure there is no toast, and the list is left as it was.
                unblock();
                if(isRefresh) refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Reloads on every resume, so coming back from another screen refreshes the orders without
        // a pull-down. isRefresh is false because no refresh animation is running.
        reloadData(false);
    }

    public void setOrderCat(String orderCat) {
        this.orderCat = orderCat;
    }
}
