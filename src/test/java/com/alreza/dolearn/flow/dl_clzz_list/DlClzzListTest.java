package com.alreza.dolearn.flow.dl_clzz_list;

import android.app.Activity;
import android.content.Intent;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.ScreenHelp;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.alreza.dolearn.flow.online_clzz_detail.screen.OnlineClzzDetailFnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B19: the current kid's classes by type from the Mine tab; each type opens its own page. */
@RunWith(RobolectricTestRunner.class)
public class DlClzzListTest {
    @Test
    public void classesByTypeOpenTheirPages() throws Exception {
        Activity main = AppDriver.signIn("guardian-1001");

        Activity weekend = ScreenHelp.openFromMine(main, R.id.clzzWeekend);
        List<String> texts = AppDriver.texts(weekend);
        assertTrue(texts.toString(), texts.contains("周末课程") && texts.contains("周末数学思维班") && texts.contains("周末英语阅读班"));
        ScreenHelp.row(weekend, R.id.clzzMain, 1).performClick();
        Intent detail = shadowOf(weekend).getNextStartedActivity();
        assertEquals(ClzzDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7002L, detail.getLongExtra("spuId", -1));

        Activity video = ScreenHelp.openFromMine(main, R.id.clzzOnline);
        assertTrue(AppDriver.texts(video).contains("趣味科学实验"));
        ScreenHelp.row(video, R.id.clzzMain, 0).performClick();
        Intent online = shadowOf(video).getNextStartedActivity();
        assertEquals(OnlineClzzDetailFnActivity.class.getName(), online.getComponent().getClassName());
        assertEquals(8001L, online.getLongExtra("spu", -1));

        Activity quality = ScreenHelp.openFromMine(main, R.id.clzz430);
        assertTrue(AppDriver.texts(quality).containsAll(java.util.Arrays.asList("素质课程", "期待你的报读")));
    }
}
