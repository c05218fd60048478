/*
 * Shows a course detail page and lets the user buy it or add it to the shopping car. onPreload
 * requests the goods detail for the spuId in the launch options. onEnter reads that response back
 * from preLoadResp and, when retCode is 0, fills the banner, price area, tabbed pager and button
 * panel, then loads the saved car and shows its count. Both purchase buttons check forbidBuy,
 * fetch the user's kids with an NtSupportCacheReq and open a kid picker, whose choice becomes the
 * order's single WPickSku. Buy-now stores it through ShopCarHelper.setBuyImmediately and opens
 * ToPayOrderActivity, while add-to-cart updates, saves and recounts the shoppingCard field.
 */
package com.alreza.dolearn.flow.clzz_detail.screen;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.ShopCarHelper;
import com.alreza.android.util.UnitTrans;
import com.alreza.android.widget.dialog.LessonSkuSelectDialog;
import com.alreza.android.widget.dialog.cb.KidSkuPicCompletedCallback;
import com.alreza.android.widget.viewpager.HorizontalViewPager;
import com.alreza.android.widget.viewpager.PagerSlidingTabStrip;
import com.alreza.coop.wild.vo.fe.shop.ShopCarInfo;
import com.alreza.coop.wild.vo.fe.shop.WPickSku;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.web.api.frontend.shop.req.GoodsDetailReq;
import com.alreza.coop.wild.web.api.frontend.shop.req.NtSupportCacheReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.GoodsDetailResp;
import com.alreza.coop.wild.web.api.frontend.shop.resp.NtSupportCacheResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.app.DeleApplication;
import com.alreza.dolearn.flow.clzz_detail.module.GoodsSwipterAdapter;
import com.alreza.dolearn.flow.main.loader.GlideImageLoader;
import com.alreza.dolearn.flow.shopcard.screen.ShopCardActivity;
import com.alreza.dolearn.flow.to_pay_order.screen.ToPayOrderActivity;
import com.noober.background.BackgroundLibrary;
import com.noober.background.drawable.DrawableCreator;
import com.orhanobut.logger.Logger;
import com.youth.banner.Banner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClzzDetailActivity extends BaseActivity {
    private TextView addShopcard;
    private TextView buyImmediately;
    private RelativeLayout shopcardHolder;
    private TextView shopCarNum;


    private PagerSlidingTabStrip pagerTab;
    private HorizontalViewPager pager;


    private TextView price;
    private TextView orderNum;
    private LinearLayout safeguardsRow;
    private TextView goodsName;
    private TextView characteristic;


    /**
     * Set in onPreload from the "spuId" launch option and sent as the key of the detail request.
     */
    private long spuId;

    private GoodsSwipterAdapter swipterAdapter;
    /**
     * Keeps banner.start() to a single call for the life of this activity, however often
     * initBanner runs.
     */
    private boolean isInited = false;
    private Banner banner;
    /**
     * Null until onEnter loads it and replaced by the result of each add-to-cart; resetShopCarNum
     * shows nothing while it is null.
     */
    private ShopCarInfo shoppingCard;


    /**
     * Fills the price, order count, safeguard chips, name and characteristic; detailResp.spu must
     * be non-null because it is read without a check.
     */
    private void initOthers(GoodsDetailResp detailResp) {
        // originalPrice is in fen and shown in yuan with two decimals, e.g. 9900 becomes "99.00".
        this.price.setText(String.format("%.2f", detailResp.spu.originalPrice / 100.0));
        this.orderNum.setText(String.valueOf(detailResp.spu.numberOrders));

        // Cleared first so a repeated call rebuilds the chips instead of appending a second set.
        this.safeguardsRow.removeAllViews();
        if (detailResp.spu.safeguards != null) {
            // Each safeguard string becomes a TextView chip with a rounded pink background and
            // equal left and right margins, added in list order.
            int margin              = UnitTrans.transMM(10);
            for (int i              = 0; i < detailResp.spu.safeguards.size(); i++) {
                String safeguard    = detailResp.spu.safeguards.get(i);
                TextView guardPoint = new TextView(this);
                guardPoint.setTextColor(Color.parseColor("#dc6766"));
                guardPoint.setText(safeguard);
                // TextView.setTextSize(float) takes sp, so this is 10sp.
                guardPoint.setTextSize(10);
                guardPoint.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(margin, 0, margin, 0);
                guardPoint.setPadding(UnitTrans.transMM(10), UnitTrans.transMM(5), UnitTrans.transMM(10), UnitTrans.transMM(5));
                guardPoint.setLayoutParams(layoutParams);
                Drawable back = new DrawableCreator.Builder()
                        .setCornersRadius(UnitTrans.transMM(6))
                        .setSolidColor(Color.parseColor("#f4dcdb"))
                        .build();

                guardPoint.setBackground(back);
                this.safeguardsRow.addView(guardPoint);
            }
        }
        this.goodsName.setText(detailResp.spu.name);
        this.characteristic.setText(detailResp.spu.characteristic);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any inflation, so the library is in place when the
        // layout below is created.
        BackgroundLibrary.inject(this); // 注册框架
        super.onCreate(savedInstanceState);

        // Every view looked up below comes from this layout inside the base class's
        // topContentView, so this inflate must come first.
        LayoutInflater.from(this).inflate(R.layout.activity_clzz_detail, topContentView);

        this.banner = (Banner) this.topContentView.findViewById(R.id.banner);
        this.pagerTab = (PagerSlidingTabStrip) this.topContentView.findViewById(R.id.pager_tab);
        this.pager = (HorizontalViewPager) this.topContentView.findViewById(R.id.main_pager);


        this.price = (TextView) this.topContentView.findViewById(R.id.price);
        this.orderNum = (TextView) this.topContentView.findViewById(R.id.orderNum);
        this.safeguardsRow = (LinearLayout) this.topContentView.findViewById(R.id.safeguardsRow);
        this.goodsName = (TextView) this.topContentView.findViewById(R.id.goodsName);
        this.characteristic = (TextView) this.topContentView.findViewById(R.id.characteristic);

        this.addShopcard = (TextView) this.topContentView.findViewById(R.id.addShopCar);
        this.buyImmediately = (TextView) this.topContentView.findViewById(R.id.buyImmediately);
        this.shopcardHolder = (RelativeLayout) this.topContentView.findViewById(R.id.shopcardHolder);
        this.shopCarNum = (TextView) this.topContentView.findViewById(R.id.shopCarNum);
    }


    /**
     * Builds the detail request from the "spuId" launch option and returns its task; getTransCache
     * casts preLoadResp to GoodsDetailResp, the response type of this request.
     */
    @Override
    protected NettyTask onPreload() {
        spuId = iOptions.getLong("spuId");
        GoodsDetailReq req = new GoodsDetailReq();
        req.spuId = spuId;
        return Netty.sendReq(req);
    }


    /**
     * Loader and style are set on every call, but with no spu or no loop pictures the method
     * returns before any images are set and the banner is not started.
     */
    private void initBanner(GoodsDetailResp detailResp) {
        this.banner.setImageLoader(new GlideImageLoader());
        this.banner.setBannerStyle(4);
        if (detailResp.spu == null || detailResp.spu.loopPics == null || detailResp.spu.loopPics.size() == 0) {
            return;
        }

        // One empty title per picture keeps the title list the same length as the image list, e.g.
        // three pictures give three empty titles.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < detailResp.spu.loopPics.size(); i++) {
            titles.add("");
        }
        banner.setImages(detailResp.spu.loopPics);
        banner.setBannerTitles(titles);

        // start banner must once!!
        if (!isInited) {
            this.banner.start();
            isInited = true;
        }
    }

    /**
     * Styles the tab strip, sets the window title to the spu name and binds a GoodsSwipterAdapter
     * fed with swiperPages and ntExt to the pager. Before that, each timetable entry's remain
     * field is overwritten with its ordinal label, so index 0 gets "第1课" and index 2 gets "第3课"; a
     * null ntExt or timetable skips the loop.
     */
    protected void initPager(GoodsDetailResp detailResp) {
        this.pagerTab.setIndicatorHeight(6);
        this.pagerTab.setShouldExpand(true);
        this.pagerTab.setTextSize((int) this.getResources().getDimension(R.dimen.cn_fontsize_column_title));
        this.pagerTab.setIndicatorColorResource(R.color.cncm_brand);
        WeakReference<FragmentManager> wfm = new WeakReference<>(getSupportFragmentManager());
        swipterAdapter = new GoodsSwipterAdapter(wfm.get());

        // label each lesson with its ordinal
        for (int i = 0; detailResp.ntExt != null && detailResp.ntExt.timetable != null && i < detailResp.ntExt.timetable.size(); i++)
            detailResp.ntExt.timetable.get(i).remain = "第" + (i + 1) + "课";

        this.setTitle(detailResp.spu.name);

        // ntExt is handed over after the lesson labels are written, so the adapter gets the
        // relabelled timetable.
        swipterAdapter.setData(detailResp.swiperPages, detailResp.ntExt);
        this.pager.setAdapter(this.swipterAdapter);

        // Starts on the first tab, then binds the strip to the pager, which by now has its
        // adapter.
        this.pager.setCurrentItem(0);
        this.pagerTab.setViewPager(this.pager);


    }


    /**
     * Shows the count in parentheses, e.g. shopNum 3 gives "(3)"; with no car loaded the label
     * keeps its previous text.
     */
    private void resetShopCarNum() {
        if (shoppingCard != null) {
            shopCarNum.setText(String.format("(%d)", shoppingCard.shopNum));
        }
    }

    /**
     * Returns the preloaded response as a GoodsDetailResp, or null when nothing was preloaded.
     */
    private GoodsDetailResp getTransCache() {
        if (preLoadResp != null) {
            return (GoodsDetailResp) this.preLoadResp;
        } else {
            return null;
        }
    }


    /**
     * Wires the three buttons; detailResp is final so the anonymous listeners can use its spu name
     * as the dialog title.
     */
    private void initBtnPanel(final GoodsDetailResp detailResp) {

        shopcardHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(ShopCardActivity.class);
            }
        });
        buyImmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the login config forbids buying, only a toast is shown and no request is
                // sent.
                if (DeleApplication.getApp().loginConfig.forbidBuy) {
                    WinToast.toast(getApplicationContext(), "暂未开放购买");
                    return;
                }
                // The support cache supplies the kids offered in the picker; a non-zero retCode
                // shows retMsg and stops there.
                Netty.sendReq(new NtSupportCacheReq()).done(new NtResolve<NtSupportCacheResp>() {
                    @Override
                    public void resolve(final NtSupportCacheResp resp, NettyTask task) {
                        if (resp.retCode != 0) {
                            WinToast.toast(getApplicationContext(), resp.retMsg);
                            return;
                        }
                        LessonSkuSelectDialog alert = null;
                        try {
                            alert = new LessonSkuSelectDialog(ClzzDetailActivity.this);
                            alert.setup(detailResp.spu.name, resp.cache.kids, new KidSkuPicCompletedCallback() {
                                @Override
                                public void onKidSelected(WKid kid) {
                                    if (kid == null) {
                                        WinToast.toast(getApplicationContext(), "尚未选择孩子，不允许报课");
                                        return;
                                    }
                                    // This local resp shadows the cache response; it is the goods
                                    // detail read from preLoadResp, whose spu is put into the
                                    // order.
                                    GoodsDetailResp resp = getTransCache();

                                    // The kid is encoded as the only SKU: group id 0 named "上课孩子",
                                    // the kid's cid parsed as the SKU id and the kid's name as its
                                    // label; Long.parseLong throws if cid is not a number.
                                    WPickSku sku = new WPickSku();
                                    sku.gid = 0;
                                    sku.gName = "上课孩子";
                                    sku.sid = Long.parseLong(kid.cid);
                                    sku.sName = kid.name;

                                    List<WPickSku> skus = new ArrayList<WPickSku>();
                                    skus.add(sku);
                                    // Quantity is 1; the order page is opened with orderType
                                    // "BuyImmediately" once this item is stored.
                                    ShopCarHelper.setBuyImmediately(resp.spu, skus, 1);
                                    Bundle b = new Bundle();
                                    b.putString("orderType", "BuyImmediately");
                                    openActivity(ToPayOrderActivity.class, b);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    // cancelled
                                }
                            }, false);
                            alert.show();

                        } catch (Exception e) {
                            // Failures while building or showing the dialog are only logged, so
                            // the tap then has no visible effect.
                            Logger.e(e.getMessage(), e);
                        }

                    }
                });


            }
        });
        addShopcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same forbidBuy gate and kid picker as buy-now; here the picked kid is added to
                // the stored car instead.
                if (DeleApplication.getApp().loginConfig.forbidBuy) {
                    WinToast.toast(getApplicationContext(), "暂未开放购买");
                    return;
                }

                Netty.sendReq(new NtSupportCacheReq()).done(new NtResolve<NtSupportCacheResp>() {
                    @Override
                    public void resolve(final NtSupportCacheResp resp, NettyTask task) {
                        if (resp.retCode != 0) {
                            WinToast.toast(getApplicationContext(), resp.retMsg);
                            return;
                        }
                        LessonSkuSelectDialog alert = null;
                        try {
                            alert = new LessonSkuSelectDialog(ClzzDetailActivity.this);
                            alert.setup(detailResp.spu.name, resp.cache.kids, new KidSkuPicCompletedCallback() {
                                @Override
                                public void onKidSelected(WKid kid) {
                                    if (kid == null) {
                                        WinToast.toast(getApplicationContext(), "尚未选择孩子，不能添加购物车");
                                        return;
                                    }
                                    GoodsDetailResp resp = getTransCache();

                                    WPickSku sku = new WPickSku();
                                    sku.gid = 0;
                                    sku.gName = "上课孩子";
                                    sku.sid = Long.parseLong(kid.cid);
                                    sku.sName = kid.name;

                                    List<WPickSku> skus = new ArrayList<WPickSku>();
                                    skus.add(sku);
                                    try {
                                        // shopCarAddItem returns the car to keep, which replaces
                                        // the field before it is saved and recounted; if a step
                                        // throws, its message is toasted and the later steps are
                                        // skipped.
                                        shoppingCard = ShopCarHelper.shopCarAddItem(shoppingCard, resp.spu, skus, 1);
                                        ShopCarHelper.saveShopCar(shoppingCard);
                                        resetShopCarNum();
                                    } catch (Exception e) {
                                        WinToast.toast(getApplicationContext(), e.getMessage());
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    // cancelled
                                }
                            }, true);
                            alert.show();
                        } catch (Exception e) {
                            Logger.e(e.getMessage(), e);
                        }

                    }
                });

            }
        });


    }

    /**
     * Does nothing without a preloaded response and only shows retMsg when retCode is non-zero;
     * otherwise builds the page, then loads the saved car and shows its count.
     */
    @Override
    protected void onEnter() {
        GoodsDetailResp detailResp = getTransCache();
        if (detailResp == null) {
            return;
        }

        if (detailResp.retCode != 0) {
            WinToast.toast(getApplicationContext(), detailResp.retMsg);
            return;
        }

        initBanner(detailResp);
        initOthers(detailResp);
        initPager(detailResp);
        initBtnPanel(detailResp);

        // Loaded from storage on each enter, replacing any car already held in memory.
        this.shoppingCard = ShopCarHelper.loadShopCar();
        resetShopCarNum();

    }

}
