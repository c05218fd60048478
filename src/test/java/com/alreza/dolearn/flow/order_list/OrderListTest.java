/*
 * Walks a guardian's order list. The paid tab shows two orders with their course, kid, state and
 * price. A refund with a blank reason raises no toast, while a real reason gives a confirmation
 * and changes the row's state. Tapping an order's info starts the detail screen that fits the
 * order, and an unpaid online course ordered from its screen reaches the pay screen for the kid
 * picked. orderRow finds rows by their visible text each time, so lookups still work after the
 * list rebinds, and the tall screen set by @Config keeps more rows laid out at once.
 */
package com.alreza.dolearn.flow.order_list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailFnActivity;
import com.alreza.dolearn.flow.order_list.module.OrderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paid orders, a refund asked for (an empty reason sends nothing), goods opened from an order;
 * an unpaid online course bought from its screen reaches the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrderListTest {
    /** The order row (item of the orders list) that shows this text. */
    private static View orderRow(Activity a, String text) {
        // Starts at the view holding the text and climbs parents until the next parent is a
        // RecyclerView backed by OrderAdapter, so other RecyclerViews nested in a row are passed
        // over. For text outside such a list the climb reaches the window root, and the cast of
        // its non-View parent throws.
        View v = UiKit.find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView && ((RecyclerView) v.getParent()).getAdapter() instanceof OrderAdapter)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void refund(Activity list, String reason) {
        // Always targets order DL1000003's refund button; every EditText in the dialog gets the
        // same reason before submit is pressed.
        orderRow(list, "DL1000003").findViewById(R.id.refundBtn).performClick();
        Dialog d = UiKit.dialog(5000);
        UiKit.views(d.getWindow().getDecorView()).stream().filter(v -> v instanceof EditText).forEach(v -> ((EditText) v).setText(reason));
        UiKit.press(d.getWindow().getDecorView(), "确定提交");
    }

    @Test
    public void refundsPaidGoodsAndOpensGoods() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        // Seeds an order for course 8001 at 19900 for kid 1101 before the list opens, which later
        // shows as 199.0 on the pay screen; this gives the unpaid tab an online course to open.
        UiKit.order(8001, 19900, 1101);
        home.findViewById(R.id.orders).performClick();
        Activity list = AppDriver.next(home, 5000);
        UiKit.tap(list, "已付款");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).containsAll(Arrays.asList("DL1000003", "DL1000001")), 5000));
        assertTrue(UiKit.texts(orderRow(list, "DL1000003")).containsAll(Arrays.asList("创意美术课", "王小红", "已付款", "600.00")));

        ShadowToast.reset();
        // A reason of only spaces must send nothing: after 500 ms of settling, no toast has
        // appeared at all.
        refund(list, "  ");
        AppDriver.settle(500);
        assertNull(UiKit.toast());
        refund(list, "时间冲突");
        assertTrue(AppDriver.waitFor(() -> "退款申请已提交，我们将在3个工作日内处理".equals(UiKit.toast()), 5000));
        // The row is looked up again on every poll, since it may be rebound after the refund.
        assertTrue(AppDriver.waitFor(() -> UiKit.texts(orderRow(list, "DL1000003")).contains("退款审核中"), 5000));

        orderRow(list, "DL1000003").findViewById(R.id.infoHolder).performClick();
        // Under Robolectric the click only records the intent, which is read here; for this goods
        // order it names the classroom course detail and carries spu id 7003.
        Intent clzz = shadowOf(list).getNextStartedActivity();
        assertEquals(ClzzDetailActivity.class.getName(), clzz.getComponent().getClassName());
        assertEquals(7003L, clzz.getLongExtra("spuId", 0));
        UiKit.tap(list, "待付款");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("趣味科学实验"), 5000));
        orderRow(list, "趣味科学实验").findViewById(R.id.infoHolder).performClick();
        Intent online = shadowOf(list).getNextStartedActivity();
        assertEquals(OnlineClzzDetailFnActivity.class.getName(), online.getComponent().getClassName());
        // Unlike the first intent, this one is opened for real to carry on with the purchase from
        // the online course screen.
        Activity course = AppDriver.open(online);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(course).contains("第2课 彩虹牛奶"), 5000));
        course.findViewById(R.id.orderBtn).performClick();
        Dialog kids = UiKit.dialog(5000);
        Button buy = kids.findViewById(R.id.orderBtn);
        assertEquals("立即购买", buy.getText().toString());
        // Picks the kid before buying, so the pay screen lists that kid.
        UiKit.tap(UiKit.find(kids.getWindow().getDecorView(), "王小红"));
        buy.performClick();
        Activity pay = AppDriver.next(course, 5000);
        assertTrue(AppDriver.texts(pay).containsAll(Arrays.asList("趣味科学实验", "王小红", "199.0")));
    }
}
