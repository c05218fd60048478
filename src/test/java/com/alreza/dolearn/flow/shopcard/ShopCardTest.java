/*
 * Seeds the saved cart through ShopCarHelper with two courses for the same kid, then opens the
 * cart from home and checks the count, names, kid label, notice and total. Unchoosing one course
 * lowers the total, and the pay screen gets only the chosen course. Deleting that chosen course
 * leaves nothing chosen, so paying is refused with a toast and no screen is started. add builds
 * one cart item from a spu and a single picked kid.
 */
package com.alreza.dolearn.flow.shopcard;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alreza.android.util.ShopCarHelper;
import com.alreza.coop.wild.vo.be.shop.WMpSpu;
import com.alreza.coop.wild.vo.fe.shop.ShopCarInfo;
import com.alreza.coop.wild.vo.fe.shop.WPickSku;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.to_pay_order.screen.ToPayOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart from Mine: its items and total, choose, delete, go to pay with the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class ShopCardTest {
    /**
     * Prices go in as originalPrice in fen, while the cart shows yuan; the sku group name 上课孩子 is
     * what the cart prints before the kid's name.
     */
    static ShopCarInfo add(ShopCarInfo car, long spu, String name, int fen, long kid, String kidName) throws Exception {
        WMpSpu s = new WMpSpu();
        s.sid = spu;
        s.name = name;
        s.originalPrice = fen;
        WPickSku k = new WPickSku();
        k.gName = "上课孩子";
        k.sid = kid;
        k.sName = kidName;
        return ShopCarHelper.shopCarAddItem(car, s, Collections.singletonList(k), 1);
    }

    @Test
    public void choosesAndDeletesItemsThenGoesToPay() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        // The inner add runs first, so the first course added is row 0 and the second is row 1.
        ShopCarHelper.saveShopCar(add(add(null, 7004, "少儿围棋班", 88000, 1101, "王小明"), 7003, "创意美术课", 60000, 1101, "王小明"));
        home.findViewById(R.id.shop_car).performClick();
        Activity cart = AppDriver.next(home, 5000);
        // 88000 + 60000 fen is 148000 fen, shown as 1480.0.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(cart).contains("1480.0"), 5000));
        assertTrue(AppDriver.texts(cart).containsAll(Arrays.asList("购物车(2)", "少儿围棋班", "创意美术课", "上课孩子:王小明")));
        assertTrue(AppDriver.texts(cart).toString().contains("同一课程每个孩子只能报读一次"));

        RecyclerView rows = cart.findViewById(R.id.recyclerView);
        // Unchecking row 0 leaves only 60000 fen chosen, shown as 600.0.
        rows.getChildAt(0).findViewById(R.id.checkBox).performClick(); // 少儿围棋班 no longer chosen
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(cart).contains("600.0"), 2000));
        cart.findViewById(R.id.toPayBtn).performClick();
        Intent pay = shadowOf(cart).getNextStartedActivity();
        // The intent is only recorded here, then opened for real to read what the pay screen
        // lists.
        assertEquals(ToPayOrderActivity.ShoppingCart, pay.getStringExtra("orderType"));
        List<String> payTexts = AppDriver.texts(AppDriver.open(pay));
        assertTrue(payTexts.contains("创意美术课"));
        assertFalse(payTexts.contains("少儿围棋班"));

        // Row 1 is the course still chosen, so deleting it leaves only the unchosen course.
        rows.getChildAt(1).findViewById(R.id.delBtn).performClick(); // 创意美术课 deleted
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(cart).contains("购物车(1)"), 2000));
        assertFalse(AppDriver.texts(cart).contains("创意美术课"));
        // The deletion is also written back to the saved cart, which now holds one item.
        assertEquals(1, ShopCarHelper.loadShopCar().shopList.size());
        cart.findViewById(R.id.toPayBtn).performClick(); // nothing chosen
        assertEquals("请选择要购买的课程", UiKit.toast());
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }
}
