/*
 * Runs one guardian through an online course's detail screen from start to finish. The first
 * lesson is playing on arrival, and tapping a paid lesson is refused with a toast. Ordering from
 * the screen leads to the pay screen, and finishing the signup there still leaves that lesson
 * locked. Only after the backend marks the unpaid order paid does a newly opened screen hide the
 * order button and play the paid lesson. Each step reuses course, which opens course 8001 and
 * waits for its lessons, and playing, which reads the screen's visible texts.
 */
package com.alreza.dolearn.flow.online_clzz_detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailActivity;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailFnActivity;
import com.leo.player.media.videoview.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * An online course's lessons; a paid lesson stays locked after ordering (WeChat pay is not
 * here) and plays once the order is paid (test hook); the older screen shows the same course.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineClzzDetailTest {
    /**
     * Opens the given screen class for course 8001 and waits up to 5 s until the second lesson's
     * title is shown, so callers can read the lesson list right away; if the list never loads, the
     * assertion fails the test.
     */
    private static Activity course(Activity from, Class<?> screen) {
        Activity a = AppDriver.open(new Intent(from, screen).putExtra("spu", 8001L));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(a).contains("第2课 彩虹牛奶"), 5000));
        return a;
    }

    /**
     * True when the playing marker is among the lesson title and the two texts after it. Math.min
     * keeps subList inside the list when the title is one of the last two texts, and a title that
     * is absent (index -1) gives false.
     */
    private static boolean playing(Activity a, String lesson) {
        List<String> t = AppDriver.texts(a);
        int i = t.indexOf(lesson);
        return i >= 0 && t.subList(i, Math.min(i + 3, t.size())).contains("播放中");
    }

    @Test
    public void paidLessonLockedUntilOrderPaid() throws Exception {
        Activity home = AppDriver.signIn("guardian-1002");
        // The shadow player takes its media info from AppDriver.clip; this is set before any
        // screen opens, so the first lesson, which plays on its own, can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(AppDriver::clip);
        Activity fn = course(home, OnlineClzzDetailFnActivity.class);
        assertTrue(playing(fn, "第1课 会跳舞的葡萄干"));
        UiKit.tap(fn, "第2课 彩虹牛奶");
        assertEquals("需购买后才能观看", UiKit.toast());
        assertTrue(playing(fn, "第1课 会跳舞的葡萄干"));

        fn.findViewById(R.id.orderBtn).performClick();
        // The first click opens a dialog, and that dialog's own view with the same orderBtn id
        // confirms the order and moves on to the pay screen.
        UiKit.dialog(5000).findViewById(R.id.orderBtn).performClick();
        Activity pay = AppDriver.next(fn, 5000);
        assertTrue(AppDriver.texts(pay).containsAll(Arrays.asList("趣味科学实验", "刘洋洋", "199.0")));
        pay.findViewById(R.id.floatingBtn).performClick();
        UiKit.press(UiKit.dialog(5000).getWindow().getDecorView(), "确认报名");
        assertTrue(AppDriver.waitFor(pay::isFinishing, 5000));

        // Clears the toasts shown so far, so the check below cannot match the identical toast
        // raised earlier.
        ShadowToast.reset();
        Activity again = course(home, OnlineClzzDetailFnActivity.class);
        UiKit.tap(again, "第2课 彩虹牛奶");
        assertEquals("需购买后才能观看", UiKit.toast());

        // The order is looked up by course id and must exist after the signup above; marking it
        // paid through the backend is the step that unlocks the lesson.
        String order = UiKit.unpaidOrder(8001);
        assertNotNull(order);
        AppDriver.backend().markPaid(order);

        // Opened again after payment, so the screen loads with the paid order and its order button
        // is GONE.
        Activity bought = course(home, OnlineClzzDetailFnActivity.class);
        assertEquals(View.GONE, bought.findViewById(R.id.orderBtn).getVisibility());
        UiKit.tap(bought, "第2课 彩虹牛奶");
        assertTrue(AppDriver.waitFor(() -> playing(bought, "第2课 彩虹牛奶"), 2000));
        IjkVideoView player = bought.findViewById(R.id.player_view);
        // Besides the marker text, the IjkVideoView itself must report playing within 3 s.
        assertTrue(AppDriver.waitFor(player::isPlaying, 3000));

        // The older detail screen is checked on the same account, where a later lesson also plays.
        Activity old = course(home, OnlineClzzDetailActivity.class);
        UiKit.tap(old, "第3课 自制火山");
        assertTrue(AppDriver.waitFor(() -> playing(old, "第3课 自制火山"), 2000));
    }
}
