/*
 * Shows the locally saved shopping cart, lets the user tick or delete rows, and hands off to
 * checkout. One ShopCarInfo in shopCar is the single state: onEnter reloads it from ShopCarHelper,
 * row taps change it in place, and saveAndShow stores it, pushes it to the server without waiting,
 * and redraws. show() derives both the ticked total and the title count from that object. The
 * click handlers read shopCar, so they rely on onEnter having filled it first.
 */
package com.alreza.dolearn.flow.shopcard.screen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.util.ShopCarHelper;
import com.alreza.android.util.StringUtil;
import com.alreza.coop.wild.vo.fe.shop.ShopCarInfo;
import com.alreza.coop.wild.vo.fe.shop.ShopCarItem;
import com.alreza.coop.wild.web.api.frontend.shop.req.ShopCarSyncReq;
import com.alreza.coop.wild.web.api.frontend.shop.req.ShopCartHeaderReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.ShopCartHeaderResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.shopcard.module.ShopCarItemAdapter;
import com.alreza.dolearn.flow.to_pay_order.screen.ToPayOrderActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * 购物车：ShopCarHelper 保存的课程，勾选要买的，删除，去结算（ToPayOrderActivity，orderType=ShoppingCart）。
 */
public class ShopCardActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TextView headerLabels;
    private TextView priceTotal;
    private TextView toPayBtn;
    /**
     * Built with no data; onEnter fills it from shopCar through show().
     */
    private ShopCarItemAdapter adapter;
    /**
     * Null until the first onEnter and replaced on each one.
     */
    private ShopCarInfo shopCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_shop_card, topContentView);
        setTitle("购物车");
        headerLabels = findViewById(R.id.headerLabels);
        priceTotal = findViewById(R.id.priceTotal);
        toPayBtn = findViewById(R.id.toPayBtn);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopCarItemAdapter(null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The row is read before any removal, so a delete still knows how many units to
                // subtract.
                ShopCarItem item = adapter.getData().get(position);
                if (view.getId() == R.id.delBtn) {
                    shopCar.shopList.remove(position);
                    // shopNum counts units, not rows: deleting a row with number 3 lowers the
                    // title count by 3.
                    shopCar.shopNum -= item.number;
                } else {
                    // Any child click other than delete toggles whether the row counts toward the
                    // total and checkout.
                    item.active = !item.active;
                }
                // Every change is saved and synced before redrawing, so a later reload in onEnter
                // sees it.
                saveAndShow();
            }
        });
        recyclerView.setAdapter(adapter);
        toPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout needs at least one ticked row; only the order type goes into the
                // bundle, not the items.
                for (ShopCarItem item : shopCar.shopList) {
                    if (item.active) {
                        Bundle b = new Bundle();
                        b.putString("orderType", ToPayOrderActivity.ShoppingCart);
                        openActivity(ToPayOrderActivity.class, b);
                        return;
                    }
                }
                showToast("请选择要购买的课程");
            }
        });
    }

    @Override
    protected NettyTask onPreload() {
        return Netty.sendReq(new ShopCartHeaderReq());
    }

    @Override
    protected void onEnter() {
        // The preload reply may be absent or lack labels, in which case the header text is left as
        // it was.
        ShopCartHeaderResp header = (ShopCartHeaderResp) preLoadResp;
        if (header != null && header.labels != null) {
            headerLabels.setText(StringUtil.join(header.labels, "  "));
        }
        // 每次回到本页都重新读取，结算后的变化也能看到
        shopCar = ShopCarHelper.loadShopCar();
        // With nothing saved yet, an empty cart is used so show() and the handlers never meet a
        // null list.
        if (shopCar == null) {
            shopCar = new ShopCarInfo();
        }
        if (shopCar.shopList == null) {
            shopCar.shopList = new ArrayList<>();
        }
        show();
    }

    private void saveAndShow() {
        ShopCarHelper.saveShopCar(shopCar);
        ShopCarSyncReq req = new ShopCarSyncReq();
        req.shoppingCard = shopCar;
        // done(null) attaches no callbacks, so the reply and any failure are ignored; the local
        // save above is what persists.
        Netty.sendReq(req).done(null);
        show();
    }

    private void show() {
        int sum = 0;
        for (ShopCarItem item : shopCar.shopList) {
            if (item.active) {
                // Prices are in fen: a ticked row at 1990 fen with number 2 adds 3980.
                sum += item.priceInFen * item.number;
            }
        }
        adapter.setNewData(shopCar.shopList);
        // The fen sum becomes yuan with one decimal: 3980 becomes "39.8".
        priceTotal.setText(String.format("%.1f", sum / 100.0D));
        setTitle(String.format("购物车(%d)", shopCar.shopNum));
    }
}
