/*
 * Drives MainActivity for a signed-in guardian. It checks the back-button exit dialog. It checks
 * that home-tab items (banner ads, a new class, a channel entry, an article, the articles' more,
 * an online course card) start the expected screen with the expected extras. It checks the same
 * for the mine-tab rows, and that class rows still open their lists offline. Most checks read the
 * next started intent from the Robolectric shadow through opened, which takes one intent off the
 * queue per call, so each tap needs exactly one read, in order.
 */
package com.alreza.dolearn.flow.main.screen;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.child_detail.screen.ChildDetailActivity;
import com.alreza.dolearn.flow.classification_simple.screen.ClassificationSimpleActivity;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.alreza.dolearn.flow.cypage.screen.CypageActivity;
import com.alreza.dolearn.flow.dl_clzz_list.screen.DlClzzListActivity;
import com.alreza.dolearn.flow.hottov_list.screen.HotTovListActivity;
import com.alreza.dolearn.flow.msgbox.screen.MsgboxActivity;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailFnActivity;
import com.alreza.dolearn.flow.order_list.screen.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leaving the app, the home tab and the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent opened(MainActivity main, Class<?> screen) {
        // getNextStartedActivity takes the intent off the shadow's queue, so reading twice for one
        // tap gets the next intent or null, and null throws at getComponent.
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void backAsksThenLeaves() throws Exception {
        MainActivity main = AppDriver.signIn("guardian-1001");
        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        List<String> texts = UiKit.texts(ask.getWindow().getDecorView());
        // The dialog's first text is its title.
        assertEquals("关闭APP", texts.get(0));
        UiKit.tap(ask.getWindow().getDecorView(), "取消");
        // Cancel keeps the activity; the second back press shows a new dialog, which is fetched
        // again as the latest.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        UiKit.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "离开");
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeItemsOpenTheirScreens() throws Exception {
        MainActivity main = AppDriver.signIn("guardian-1001");
        View root = main.getWindow().getDecorView();
        RecyclerView list = main.findViewById(R.id.tovAndLessonList);
        // Waits for more than 8 items so the rows clickRow looks for below have been loaded.
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 8, 5000));

        // the banner's two ads: a class and a page
        ViewGroup ads = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // A set is used because the ads' order in the banner is not asserted; each entry is the
        // short class name plus spuId, else id, else 0, e.g. a class ad gives the
        // ClzzDetailActivity name with 7001.
        Set<String> jumps = new HashSet<>();
        for (int i = 0; i < ads.getChildCount(); i++) {
            ads.getChildAt(i).performClick();
            Intent it = shadowOf(main).getNextStartedActivity();
            jumps.add(it.getComponent().getShortClassName() + " " + it.getLongExtra("spuId", it.getLongExtra("id", 0)));
        }
        assertEquals(new HashSet<>(Arrays.asList(".flow.clzz_detail.screen.ClzzDetailActivity 7001",
                ".flow.cypage.screen.CypageActivity 611")), jumps);

        RecyclerView newly = main.findViewById(R.id.newlyClzzesList);
        // The holder at position 1 is used directly, so that item must already be laid out.
        newly.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(opened(main, ClzzDetailActivity.class).getLongExtra("spuId", 0) > 0);
        UiKit.tap(root, "得乐小班");
        assertEquals("dele-mini", opened(main, ClassificationSimpleActivity.class).getStringExtra("channel"));

        // an article, the articles' "more", an online course
        clickRow(list, R.id.container);
        assertTrue(opened(main, CypageActivity.class).getLongExtra("id", 0) > 0);
        clickRow(list, R.id.navMore);
        opened(main, HotTovListActivity.class);
        clickRow(list, R.id.card_main);
        assertTrue(opened(main, OnlineClzzDetailFnActivity.class).getLongExtra("spu", 0) > 0);
    }

    /** Scrolls to the first row holding a view with this id and taps that view. */
    private static void clickRow(RecyclerView list, int id) {
        // Each position is scrolled to and given a short settle so its holder is bound; positions
        // still without a holder are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.settle(20);
            RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(i);
            View v = vh == null ? null : vh.itemView.findViewById(id);
            // A row whose view with this id is hidden or gone is passed over.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                v.performClick();
                return;
            }
        }
        // Reached only when no row, up to the last position, showed a visible view with this id.
        throw new AssertionError("no row with " + id);
    }

    @Test
    public void mineShowsTheKidAndEveryRowOpensItsScreen() throws Exception {
        MainActivity main = AppDriver.signIn("guardian-1001");
        View root = main.getWindow().getDecorView();
        UiKit.tap(main.findViewById(R.id.tabbar), "我的");
        // The kid's code appearing shows the mine page data has loaded.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(main).contains("DL1101"), 5000));
        List<String> texts = AppDriver.texts(main);
        // The message carries every text, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.contains("王小明") && texts.contains("开发者入口"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.has_notification).getVisibility());

        UiKit.tap(root, "王小明");
        // Here the kid travels as a String extra, while the class list below gets it as a long.
        assertEquals("1101", opened(main, ChildDetailActivity.class).getStringExtra("kid"));
        UiKit.tap(root, "周末课程");
        Intent clzz = opened(main, DlClzzListActivity.class);
        assertEquals("clzz_k12", clzz.getStringExtra("type"));
        assertEquals(1101L, clzz.getLongExtra("kid", 0));
        UiKit.tap(root, "消息中心");
        opened(main, MsgboxActivity.class);
        UiKit.tap(root, "我的订单");
        opened(main, OrderListActivity.class);
        UiKit.tap(root, "联系客服");
        // The support row starts a call intent with no component, so it is read raw instead of
        // through opened.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void classRowsOpenTheirListsBeforeTheMinePageLoads() throws Exception {
        MainActivity first = AppDriver.signIn("guardian-1001");
        // The network goes off before a new MainActivity opens, so its mine page data never
        // arrives.
        AppDriver.offline();
        MainActivity main = AppDriver.open(new Intent(first, MainActivity.class));
        UiKit.tap(main.findViewById(R.id.tabbar), "我的");
        for (int row : new int[]{R.id.clzz430, R.id.clzzWeekend, R.id.clzzOnline}) {
            main.findViewById(row).performClick();
            // Each row must still open the class list with kid -1; the default of 0 would show the
            // extra was missing.
            assertEquals(-1L, opened(main, DlClzzListActivity.class).getLongExtra("kid", 0));
        }
    }
}
