/*
 * Runs a checkout screen that lists the goods to be paid for, totals their price, and walks a
 * three-step server handshake before handing payment to the WeChat SDK. onPreload fills the
 * adapter and priceSum from either the shopping cart or a single buy-now item, and onEnter shows
 * the total and wires the pay button. A click calls checkShoppingGoods, whose success calls
 * testWxPay, whose success (after an optional confirm dialog) calls createWxOrder, which ends in
 * sdkCallWxPay unless the server reports the order already settled for free.
 */
package com.alreza.dolearn.flow.to_pay_order.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtReject;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.ShopCarHelper;
import com.alreza.coop.wild.vo.fe.shop.ShopCarInfo;
import com.alreza.coop.wild.vo.fe.shop.ShopCarItem;
import com.alreza.coop.wild.vo.fe.shop.W4OrderedGoods;
import com.alreza.coop.wild.vo.fe.shop.WOrderedGoods;
import com.alreza.coop.wild.web.api.frontend.shop.req.CheckPreOrderReq;
import com.alreza.coop.wild.web.api.frontend.shop.req.CreateGoodsOrderNtReq;
import com.alreza.coop.wild.web.api.frontend.shop.req.TestGoodsOrderNtReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.CreateGoodsOrderNtResp;
import com.alreza.coop.wild.web.api.frontend.shop.resp.TestGoodsOrderNtResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.to_pay_order.module.PayableGoodsAdapter;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import ren.mcintype.wechat_sdk.bean.WxJsPayOrder;

public class ToPayOrderActivity extends BaseActivity {

    /**
     * The accepted values of the "orderType" option; onPreload switches on them, and createWxOrder
     * forwards the chosen one to the server as clntFromUI.
     */
    public static final String BuyImmediately = "BuyImmediately";
    public static final String ShoppingCart = "ShoppingCart";

    private String orderType;
    /**
     * Sum in fen of the listed items, rebuilt from zero on each onPreload and shown by onEnter in
     * yuan.
     */
    private int priceSum;

    private RecyclerView recyclerView;
    private RelativeLayout floating_layout;
    private TextView priceTotal;
    private TextView floatingBtn;

    private PayableGoodsAdapter goodsAdapter;
    private EditText remark;

    /**
     * WeChat API handle, created and registered in onCreate and used only by sdkCallWxPay.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so it is in place before any layout of this activity is
        // inflated.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.activity_to_pay_order, topContentView);

        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");

        setTitle("待付款课程");

        recyclerView = topContentView.findViewById(R.id.recyclerView);
        floating_layout = topContentView.findViewById(R.id.floating_layout);
        priceTotal = topContentView.findViewById(R.id.priceTotal);
        floatingBtn = topContentView.findViewById(R.id.floatingBtn);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Header and footer are inflated without a parent and handed to the adapter, which places
        // them around the goods rows; the footer's remark field is read later by createWxOrder.
        View header = inflater.inflate(R.layout.header_one_text_4_to_pay_order, null);

        View footer = inflater.inflate(R.layout.footer_4_to_pay_order, null);
        remark = footer.findViewById(R.id.remark);

        // Starts with no data; onPreload supplies the list, so it relies on this adapter already
        // existing.
        goodsAdapter = new PayableGoodsAdapter(this,null);
        goodsAdapter.setHeaderView(header);
        goodsAdapter.setFooterView(footer);
        recyclerView.setAdapter(goodsAdapter);
    }

    @Override
    protected NettyTask onPreload() {
        orderType = iOptions.getString("orderType");
        priceSum = 0;

        // An orderType matching neither constant leaves the adapter empty and priceSum at zero.
        switch (orderType){
            case ShoppingCart:{
                ShopCarInfo shopCar = ShopCarHelper.loadShopCar();
                List<ShopCarItem> goodsList = new ArrayList<>();
                // Only items marked active are listed and summed; inactive cart entries are
                // skipped entirely.
                for(ShopCarItem i : shopCar.shopList){
                    if(i.active){
                        goodsList.add(i);
                        // Each item's price is added once, as priceInFen, without multiplying by
                        // number.
                        priceSum += i.priceInFen;
                    }
                }
                goodsAdapter.setNewData(goodsList);
                break;
            }
            case BuyImmediately:{
                ShopCarItem buyImme = ShopCarHelper.loadBuyImmediately();
                List<ShopCarItem> goodsList = new ArrayList<>();
                goodsList.add(buyImme);
                priceSum += buyImme.priceInFen;
                goodsAdapter.setNewData(goodsList);
                break;
            }
        }
        return super.onPreload();
    }

    @Override
    protected void onEnter() {
        // Fen to yuan with one decimal, using the default locale: priceSum 1990 gives 19.9, shown
        // as "19.9".
        priceTotal.setText(String.format("%.1f",priceSum/100.0D));
        floatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkShoppingGoods();
            }
        });
    }

    /**
     * Maps the server's pay order onto a WeChat PayReq and sends it to the WeChat app.
     */
    private void sdkCallWxPay(WxJsPayOrder payOrderInfo){
        PayReq req = new PayReq();
        req.appId = "YOUR_WX_APP_ID";
        req.partnerId = payOrderInfo.partnerid;
        // The prepay id is taken from the order's _package field, while packageValue is always the
        // fixed "Sign=WXPay".
        req.prepayId = payOrderInfo._package;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payOrderInfo.nonceStr;
        req.timeStamp = payOrderInfo.timeStamp;
        req.sign = payOrderInfo.paySign;
        req.extData = payOrderInfo.extData;
        Logger.w("sdkCallWxPay\n" +
                        "appId=%s\n" +
                        "partnerId=%s\n" +
                        "prepayId=%s\n" +
                        "packageValue=%s\n" +
                        "nonceStr=%s\n" +
                        "timeStamp=%s\n" +
                        "sign=%s",
                req.appId, req.partnerId, req.prepayId,
                req.packageValue, req.nonceStr, req.timeStamp,
                req.sign);
        wxApi.sendReq(req);
        // The activity closes as soon as the request is handed to WeChat, so this screen does not
        // handle the payment result.
        this.finish();
    }

    /**
     * Last server step: submits the goods, the footer remark and the order type, then either opens
     * WeChat pay or stops when the server has already settled the order.
     */
    private void createWxOrder(List<WOrderedGoods> orderedGoods){
        CreateGoodsOrderNtReq req = new CreateGoodsOrderNtReq();
        req.goods = orderedGoods;
        req.remark = remark.getText().toString();
        req.clntFromUI = orderType;

        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<CreateGoodsOrderNtResp>() {
            @Override
            public void resolve(CreateGoodsOrderNtResp res, NettyTask task) {
                getHandlerSupport().unblock();
                // Every response callback here calls unblock first, so the loading dialog is
                // released even when retCode is non-zero or the request is rejected.
                if(res.retCode != 0){
                    WinToast.toast(getApplicationContext(),res.retMsg);
                    return;
                }
                // When freePayDone is true nothing further happens and the activity stays open.
                if(!res.freePayDone){
                    sdkCallWxPay(res.payOrder);
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask task) {
                getHandlerSupport().unblock();
            }
        });
    }

    /**
     * Second server step: rebuilds the checked goods as WOrderedGoods, copying each field across,
     * and asks the server whether the order may proceed.
     */
    private void testWxPay(List<W4OrderedGoods> goods){
        TestGoodsOrderNtReq req = new TestGoodsOrderNtReq();
        req.goods = new ArrayList<>();
        for(W4OrderedGoods w : goods){
            WOrderedGoods g = new WOrderedGoods();
            g.spu = w.spu;
            g.name = w.name;
            g.price = w.price;
            g.number = w.number;
            g.skuIds = w.skuIds;
            g.skuNames = w.skuNames;
            req.goods.add(g);
        }

        showLoadingDialog(null);
        Netty.sendReq(req).done(new NtResolve<TestGoodsOrderNtResp>() {
            @Override
            public void resolve(TestGoodsOrderNtResp res, NettyTask task) {
                getHandlerSupport().unblock();
                if(res.retCode != 0){
                    WinToast.toast(getApplicationContext(),res.retMsg);
                    return;
                }
                // With needConfirm the server supplies the dialog's title, message and confirm
                // label, and the order is placed only if the user confirms; otherwise it is placed
                // directly.
                if(res.needConfirm){
                    new AlertView.Builder().setContext(getActivity())
                            .setStyle(AlertView.Style.Alert).setCancelText("取消").setMessage(res.content)
                            .setOthers(new String[]{res.confirmTag})
                            .setTitle(res.title)
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // The one entry passed to setOthers is at position 0, so only
                                    // that button places the order; cancel does nothing.
                                    if (position == 0) {
                                        // The same goods list sent in the test request is reused,
                                        // so both requests describe identical goods.
                                        createWxOrder(req.goods);
                                    }
                                }
                            })
                            .build()
                            .show();
                }
                else{
                    createWxOrder(req.goods);
                }
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask task) {
                getHandlerSupport().unblock();
            }
        });
    }

    /**
     * First server step: converts the adapter's current rows into W4OrderedGoods (goodsId becomes
     * spu, priceInFen becomes price) and asks the server to check them before ordering.
     */
    private void checkShoppingGoods() {
        CheckPreOrderReq req = new CheckPreOrderReq();
        List<ShopCarItem> shopCarItemList = goodsAdapter.getData();
        req.goods = new ArrayList<>();
        for(ShopCarItem shopCarItem : shopCarItemList){
            W4OrderedGoods w = new W4OrderedGoods();
            w.spu = shopCarItem.goodsId;
            w.name = shopCarItem.name;
            w.number = shopCarItem.number;
            w.skuIds = shopCarItem.formatedSkuIds;
            w.skuNames = shopCarItem.formatedSkuNames;
            w.price = shopCarItem.priceInFen;
            req.goods.add(w);
        }
        showLoadingDialog(null);
        // The raw NtResolve means only the base JMerResp fields are read; retCode alone decides
        // whether to continue.
        Netty.sendReq(req).done(new NtResolve(){

            @Override
            public void resolve(JMerResp res, NettyTask task) {
                getHandlerSupport().unblock();
                if(res.retCode != 0){
                    WinToast.toast(getApplicationContext(),res.retMsg);
                    return;
                }
                // Passes the converted list on, so testWxPay works from what was checked here
                // rather than re-reading the adapter.
                testWxPay(req.goods);
            }
        }, new NtReject() {
            @Override
            public void reject(String errMsg, Exception e, NettyTask task) {
                getHandlerSupport().unblock();
            }
        });
    }
}
