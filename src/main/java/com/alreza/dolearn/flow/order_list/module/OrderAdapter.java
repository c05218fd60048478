/*
 * Binds each order to a card with a nested goods list: the order's date, status and number go in a
 * header, its total in a footer, and its goods are passed to an OrderGoodsAdapter. Taps on a goods
 * item open that course's detail screen, chosen by the goods' extType, and taps on its refund
 * button open a dialog for the refund reason. A reason that is not blank after trimming is sent as
 * a refund request. If the reply asks for it, the owning OrderListFragment reloads its data.
 */
package com.alreza.dolearn.flow.order_list.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.abnor.AbnorHolder;
import com.alreza.coop.wild.vo.fe.shop.WGoods;
import com.alreza.coop.wild.vo.fe.shop.WMpOrder;
import com.alreza.coop.wild.web.api.frontend.shop.req.RefundApplyReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.RefundApplyResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailFnActivity;
import com.alreza.dolearn.flow.order_list.screen.OrderListFragment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

/**
 * WMpOrder的adapter
 */
public class OrderAdapter extends BaseQuickAdapter<WMpOrder,BaseViewHolder> {
    /**
     * Owning list screen, used only to reload the orders after a refund that asks for it.
     */
    public OrderListFragment parent;
    public OrderAdapter(OrderListFragment parent,List<WMpOrder> data) {
        super(R.layout.item_order, data);

        this.parent = parent;
    }

    @Override
    protected void convert(BaseViewHolder helper, WMpOrder item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);


        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Header and footer are inflated again for each bind, because a view can have only one
        // parent and each card's nested adapter needs its own.
        LinearLayout header = (LinearLayout) inflater.inflate(R.layout.item_order_header, null);
        RelativeLayout footer = (RelativeLayout) inflater.inflate(R.layout.item_order_footer, null);

        TextView dateAdd = (TextView) header.findViewById(R.id.dateAdd);
        dateAdd.setText(item.dateAdd);
        TextView statusStr = (TextView) header.findViewById(R.id.statusStr);
        statusStr.setText(item.statusStr);
        TextView orderNumber = (TextView) header.findViewById(R.id.orderNumber);
        orderNumber.setText(item.orderNumber);

        TextView sumPrice = (TextView) footer.findViewById(R.id.sumPrice);
        // The amount is divided by 100 and printed with two decimals, so an amountReal of 12345
        // shows as "123.45".
        sumPrice.setText(String.format("%.2f", item.amountReal/100.0));

        View emptyView = AbnorHolder.create(inflater)
                .setIcon(R.mipmap.abnor_no_order).setTips("没有该类订单")
                .getView();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // A new goods adapter is built for each bind, so its click listener always sees this
        // card's order and goods list.
        final OrderGoodsAdapter orderAdapter = new OrderGoodsAdapter(mContext,item.goodsList);

        orderAdapter.setHeaderView(header);
        orderAdapter.setFooterView(footer);
        orderAdapter.setEmptyView(emptyView);
        orderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WGoods goodsItem = orderAdapter.getItem(position);
                switch (view.getId()){
                    case R.id.pic:
                    case R.id.infoHolder:
                        // Weekend courses open ClzzDetailActivity with the id under "spuId", and
                        // online courses open OnlineClzzDetailFnActivity under "spu", the key its
                        // onPreload reads. Any other extType opens nothing.
                        if("trClass".equals(goodsItem.extType)) {
                            Intent mIntent = new Intent(mContext, ClzzDetailActivity.class  );
                            Bundle mBundle = new Bundle();
                            mBundle.putLong("spuId", goodsItem.spu);
                            mIntent.putExtras(mBundle);
                            mContext.startActivity(mIntent);
                        }else if("vdClass".equals(goodsItem.extType)) {
                            Intent mIntent = new Intent(mContext, OnlineClzzDetailFnActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putLong("spu", goodsItem.spu);
                            mIntent.putExtras(mBundle);
                            mContext.startActivity(mIntent);
                        }
                        break;
                    case R.id.refundBtn:
                        // Passes the card's order with the tapped goods, since a refund request
                        // names both the order number and the goods' spu.
                        showRefundDialog(item, goodsItem);
                        break;
                }
            }
        });
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * 订单退款的对话框
     */
    private void showRefundDialog(final WMpOrder order,final WGoods goods){

        // 创建 QMUIDialog.EditTextDialogBuilder 实例
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(mContext);

        builder.setTitle("退款理由")
                .setPlaceholder("请填写退款理由")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定提交", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The text is read when the submit button is pressed, so it is whatever
                        // the user typed by then.
                        CharSequence text = builder.getEditText().getText();
                        String reason = (null==text?"":text.toString()).trim();
                        dialog.dismiss();
                        // A reason that is empty after trimming just closes the dialog, and no
                        // request is sent.
                        if(!StringUtil.isEmpty(reason)){
                            makeRefundApply(order,goods,reason);
                        }
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * 订单退款申请
     */
    private void makeRefundApply(WMpOrder order,WGoods goods,String reason){
        RefundApplyReq req = new RefundApplyReq();
        req.outTradeNo = order.orderNumber;
        req.spu = goods.spu;
        req.reason = reason;

        Netty.sendReq(req)
                .done(new NtResolve<RefundApplyResp>() {
                    @Override
                    public void resolve(RefundApplyResp dt, NettyTask task) {
                        // A nonzero retCode means the server refused; its retMsg is shown and the
                        // list is not reloaded.
                        if(dt.retCode!=0){
                            WinToast.toast(mContext,dt.retMsg);
                            return;
                        }
                        WinToast.toast(mContext,dt.successTips);
                        if(dt.tryReflesh){
                            // Reloads only when the reply sets tryReflesh; the false argument is
                            // passed as the code gives it.
                            parent.reloadData(false);
                        }
                    }
                }, new NtReject() {
                    // A network failure is shown, so no one takes the refund as asked for.
                    @Override
                    public void reject(String causeDesc, Exception e, NettyTask task) {
                        WinToast.toast(mContext,causeDesc);
                    }
                });
    }
}
