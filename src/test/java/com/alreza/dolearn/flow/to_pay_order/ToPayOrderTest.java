/*
 * Runs three purchases through the order confirmation screen as a guardian. Each purchase is
 * prepared through ShopCarHelper before the screen is built, because the screen reads the goods
 * when it is created. A buy-now of a class the child already attends must show the server's
 * refusal and keep the screen open. A two-item cart must keep its total across a stop and restart,
 * create an order, and leave that order unpaid. A zero-price course must end up bought.
 */
package com.alreza.dolearn.flow.to_pay_order;

import android.app.Activity;
import android.content.Intent;

import com.alreza.android.util.ShopCarHelper;
import com.alreza.coop.wild.vo.be.shop.WMpSpu;
import com.alreza.coop.wild.vo.fe.shop.ShopCarInfo;
import com.alreza.coop.wild.vo.fe.shop.WMpOrder;
import com.alreza.coop.wild.vo.fe.shop.WPickSku;
import com.alreza.coop.wild.web.api.frontend.shop.req.MpOrderListReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.MpOrderListResp;
import com.alreza.coop.wild.web.api.frontend.train.req.OnlineLessonReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.OnlineLessonResp;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.to_pay_order.screen.ToPayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Two goods from the cart ordered: the total stays right on a return to the screen, the order
 * is created and stays unpaid (no WeChat here); a free course completes at once; a class the kid
 * already attends is refused with the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class ToPayOrderTest {
    /**
     * Prices are in fen, hundredths of a yuan, and the screen shows yuan: 128000 fen displays as
     * 1280.0.
     */
    private static WMpSpu spu(long sid, String name, int fen) {
        WMpSpu s = new WMpSpu();
        s.sid = sid;
        s.name = name;
        s.originalPrice = fen;
        return s;
    }

    /**
     * One fixed child is the pick for every purchase. This is why the first buy-now is refused as
     * already attended.
     */
    private static List<WPickSku> kid() {
        WPickSku k = new WPickSku();
        k.gName = "上课孩子";
        k.sid = 1105;
        k.sName = "陈可可";
        return Collections.singletonList(k);
    }

    /**
     * setup() takes the activity through create, start and resume. The 300 ms settle then gives
     * its loading time to finish before the caller reads the views. The orderType extra chooses
     * between buy-now and cart mode.
     */
    private static ActivityController<ToPayOrderActivity> payScreen(String orderType) {
        Intent i = new Intent(Intent.ACTION_VIEW).putExtra("orderType", orderType);
        i.setClassName("com.alreza.dolearn", ToPayOrderActivity.class.getName());
        ActivityController<ToPayOrderActivity> c = Robolectric.buildActivity(ToPayOrderActivity.class, i).setup();
        AppDriver.settle(300);
        return c;
    }

    /**
     * The floating button opens a confirmation dialog. The first dialog shown within 5000 ms is
     * searched for the confirm button's text.
     */
    private static void payAndConfirm(Activity pay) {
        pay.findViewById(R.id.floatingBtn).performClick();
        UiKit.press(UiKit.dialog(5000).getWindow().getDecorView(), "确认报名");
    }

    @Test
    public void ordersStayUnpaidFreeOrderCompletesAttendedClassRefused() throws Exception {
        AppDriver.signIn("guardian-1003");

        ShopCarHelper.setBuyImmediately(spu(7001, "周末数学思维班", 128000), kid(), 1);
        ToPayOrderActivity attended = payScreen(ToPayOrderActivity.BuyImmediately).get();
        attended.findViewById(R.id.floatingBtn).performClick();
        // The toast carries the server's reason, naming the child and the class. The screen must
        // not finish because the order was refused.
        assertTrue(AppDriver.waitFor(() -> "陈可可已报读周末数学思维班".equals(UiKit.toast()), 5000));
        assertFalse(attended.isFinishing());

        // Passing null starts a new cart. The returned cart has to be passed into the second add
        // so that both goods end up in the one cart that is saved.
        ShopCarInfo car = ShopCarHelper.shopCarAddItem(null, spu(7004, "少儿围棋班", 88000), kid(), 1);
        ShopCarHelper.saveShopCar(ShopCarHelper.shopCarAddItem(car, spu(7002, "周末英语阅读班", 98000), kid(), 1));
        ActivityController<ToPayOrderActivity> c = payScreen(ToPayOrderActivity.ShoppingCart);
        // 88000 + 98000 = 186000 fen, shown as 1860.0 yuan.
        assertTrue(AppDriver.texts(c.get()).contains("1860.0"));
        // The same activity is sent to the background and brought back. The total must still read
        // 1860.0 afterwards.
        c.pause().stop().restart().start().resume();
        AppDriver.settle(300);
        assertTrue(AppDriver.texts(c.get()).contains("1860.0"));
        payAndConfirm(c.get());
        assertTrue(AppDriver.waitFor(c.get()::isFinishing, 5000));
        // Unpaid orders are read back from the server with the "tobe" category. Index 0 is taken
        // as the order just created, and its real amount is in fen.
        MpOrderListReq tobe = new MpOrderListReq();
        tobe.cat = "tobe";
        WMpOrder order = ((MpOrderListResp) UiKit.ask(tobe)).orderList.get(0);
        assertEquals(186000, order.amountReal);
        assertEquals("待付款", order.statusStr);

        ShopCarHelper.setBuyImmediately(spu(8002, "安全教育公开课", 0), kid(), 1);
        ToPayOrderActivity free = payScreen(ToPayOrderActivity.BuyImmediately).get();
        // A zero-fen price shows as 0.0.
        assertTrue(AppDriver.texts(free).contains("0.0"));
        payAndConfirm(free);
        OnlineLessonReq lesson = new OnlineLessonReq();
        lesson.spu = 8002;
        // The free course is polled until the online lesson reports it as bought. Unlike the paid
        // cart order, this screen must stay open.
        assertTrue(AppDriver.waitFor(() -> ((OnlineLessonResp) UiKit.ask(lesson)).lesson.alreadyBuy, 5000));
        assertFalse(free.isFinishing());
    }
}
