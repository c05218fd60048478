/*
 * Exercises the class detail screen, opened directly with spuId 7004, on a fixed 360x800 dp
 * screen. It checks the class info and the embedded page, then the third pager page with the
 * timetable. It then adds kids to the cart and buys now, both through the kid picker dialog. The
 * cart badge text "(n)" is the state checked between picks: picking the same kid twice leaves it
 * unchanged and shows a toast.
 */
package com.alreza.dolearn.flow.clzz_detail;

import com.alreza.android.util.CyPageHelper;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.clzz_detail.module.TimetableGridAdapter;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.alreza.dolearn.flow.shopcard.screen.ShopCardActivity;
import com.alreza.dolearn.flow.to_pay_order.screen.ToPayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A class's info, pages and timetable; a kid picked to add to the cart (once per kid) and to buy now. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ClzzDetailTest {
    /**
     * Clicks the given button, picks the kid in the dialog that opens and confirms. ShadowDialog
     * is reset first, so the latest-dialog record from an earlier pick is cleared before this one
     * is awaited.
     */
    private static void pickKid(Activity det, int button, String kid) {
        ShadowDialog.reset();
        det.findViewById(button).performClick();
        Dialog d = UiKit.dialog(5000);
        UiKit.tap(UiKit.find(d.getWindow().getDecorView(), kid));
        Button order = d.findViewById(R.id.orderBtn);
        // The confirm button's label follows the button that opened the dialog: add-to-cart shows
        // 加入购物车 and any other button shows 立即购买.
        assertEquals(button == R.id.addShopCar ? "加入购物车" : "立即购买", order.getText().toString());
        order.performClick();
        // Lets queued work run briefly, so the cart count reflects the pick before the caller
        // checks it.
        AppDriver.settle(200);
    }

    @Test
    public void showsClassThenAddsToCartAndBuysNow() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        Activity det = AppDriver.open(new Intent(home, ClzzDetailActivity.class).putExtra("spuId", 7004L));
        // The formatted price 880.00 appears only once the detail has loaded, so it serves as the
        // load signal.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(det).contains("880.00"), 5000));
        List<String> texts = AppDriver.texts(det);
        assertTrue(texts.containsAll(Arrays.asList("少儿围棋班", "零基础入门，锻炼专注力", "赠送棋具", "师资介绍", "课程详情")));
        assertTrue(UiKit.views(det.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof WebView
                && CyPageHelper.getCyPageUrl(634).equals(shadowOf((WebView) v).getLastLoadedUrl())));
        ((ViewPager) det.findViewById(R.id.main_pager)).setCurrentItem(2);
        // After moving to pager page 2, waits for the campus, the grade list and the 20.00 amount
        // shown there.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(det).containsAll(Arrays.asList("星河校区", "小学三年级、小学四年级、小学五年级", "20.00")), 5000));
        for (View v : UiKit.views(det.getWindow().getDecorView())) {
            // Scrolls only the RecyclerView backed by the timetable grid adapter, to position 4,
            // so that the fourth lesson's date and time get laid out.
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof TimetableGridAdapter) ((RecyclerView) v).scrollToPosition(4);
        }
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(det).containsAll(Arrays.asList("第4课", "2027-01-10", "10:00~11:30")), 5000));

        // The count goes to 1, stays at 1 with a toast on a repeat for the same kid, then goes to
        // 2 for another kid: the cart holds one entry per kid for this class.
        pickKid(det, R.id.addShopCar, "王小明");
        assertTrue(AppDriver.texts(det).contains("(1)"));
        pickKid(det, R.id.addShopCar, "王小明");
        assertEquals("购物车中已存在该课程", UiKit.toast());
        assertTrue(AppDriver.texts(det).contains("(1)"));
        pickKid(det, R.id.addShopCar, "王小红");
        assertTrue(AppDriver.texts(det).contains("(2)"));

        // Buy now starts the pay order screen, which is then opened from the recorded intent to
        // check the kid and the price.
        pickKid(det, R.id.buyImmediately, "王小红");
        Intent pay = shadowOf(det).getNextStartedActivity();
        assertEquals(ToPayOrderActivity.class.getName(), pay.getComponent().getClassName());
        Activity toPay = AppDriver.open(pay);
        // The order screen shows the price with one decimal, 880.0, unlike the 880.00 on the
        // detail.
        assertTrue(AppDriver.texts(toPay).containsAll(Arrays.asList("少儿围棋班", "王小红", "880.0")));

        // The cart holder must start the shop cart screen.
        det.findViewById(R.id.shopcardHolder).performClick();
        assertEquals(ShopCardActivity.class.getName(), shadowOf(det).getNextStartedActivity().getComponent().getClassName());
    }
}
