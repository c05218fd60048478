/*
 * Opens the class list screen for each class type for kid 1105 under guardian-1003. The weekend
 * list must open the class detail with spuId 7001. The video list must open the online detail with
 * spu 8001, which needs order 8001 marked paid in the backend first. The 430 type shows the 期待你的报读
 * prompt.
 */
package com.alreza.dolearn.flow.dl_clzz_list;

import android.app.Activity;
import android.content.Intent;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.alreza.dolearn.flow.dl_clzz_list.screen.DlClzzListActivity;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailFnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A kid's classes by type, opened with the extras the Mine tab passes; each type opens its own
 * page. The online course is one the kid has bought (the order marked paid by the test hook).
 */
@RunWith(RobolectricTestRunner.class)
public class DlClzzListTest {
    /**
     * Opens the list for a type and waits until more than one text shows, meaning items besides
     * the title have arrived. A timeout is not reported here, so the caller's assertions fail
     * instead.
     */
    private static Activity list(Activity from, String type) {
        Intent i = new Intent(from, DlClzzListActivity.class);
        i.putExtra("type", type);
        i.putExtra("kid", 1105L);
        final Activity a = AppDriver.open(i);
        AppDriver.waitFor(() -> AppDriver.texts(a).size() > 1, 5000);
        return a;
    }

    @Test
    public void classesByTypeOpenTheirPages() throws Exception {
        Activity main = AppDriver.signIn("guardian-1003");
        // Order 8001 is marked paid before the video list is opened, so the online course shows as
        // bought.
        AppDriver.backend().markPaid(UiKit.order(8001, 19900, 1105));

        Activity weekend = list(main, "clzz_k12");
        List<String> texts = AppDriver.texts(weekend);
        // The message argument prints all texts if the check fails.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("周末课程", "周末数学思维班", "陈可可")));
        UiKit.row(weekend, R.id.clzzMain, 0).performClick();
        Intent detail = shadowOf(weekend).getNextStartedActivity();
        assertEquals(ClzzDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the class id as the long extra spuId; -1 is only the default
        // returned when the extra is missing.
        assertEquals(7001L, detail.getLongExtra("spuId", -1));

        Activity video = list(main, "clzz_video");
        assertTrue(AppDriver.texts(video).containsAll(Arrays.asList("视频课程", "趣味科学实验")));
        UiKit.row(video, R.id.clzzMain, 0).performClick();
        Intent online = shadowOf(video).getNextStartedActivity();
        assertEquals(OnlineClzzDetailFnActivity.class.getName(), online.getComponent().getClassName());
        // The online detail reads its id from a different key, spu.
        assertEquals(8001L, online.getLongExtra("spu", -1));

        // The 430 list shows the 素质课程 title with the 期待你的报读 prompt.
        assertTrue(AppDriver.texts(list(main, "clzz_430")).containsAll(Arrays.asList("素质课程", "期待你的报读")));
    }
}
