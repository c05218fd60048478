/*
 * A teacher opens the notice screen from home and tries to send an empty notice, which is refused
 * while the screen stays open. The teacher then picks the English class from the class dialog,
 * types a notice and sends it, which closes the screen. The teacher's notice history is then
 * opened to check where the notice went.
 */
package com.alreza.dolearn.flow.publish_notify;

import android.app.Activity;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher sends a notice to a chosen class; an empty notice is refused. */
@RunWith(RobolectricTestRunner.class)
public class PublishNotifyTest {
    @Test
    public void emptyNoticeRefusedThenSentToChosenClass() throws Exception {
        Activity home = AppDriver.signIn("teacher-2001", "老师");
        home.findViewById(R.id.publishNotify).performClick();
        final Activity p = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(p).contains("周末数学思维班"), 5000));

        // Sending is a toolbar menu item, so it is clicked through the activity's shadow rather
        // than through a view.
        shadowOf(p).clickMenuItem(R.id.edit_upload_sidelight);
        assertTrue(AppDriver.waitFor(() -> "请输入通知内容".equals(UiKit.toast()), 5000));
        assertFalse(p.isFinishing());

        p.findViewById(R.id.clzzRow).performClick();
        // The class row opens a dialog, and tapping a class name there sets it as the target shown
        // on the screen.
        UiKit.tap(UiKit.find(UiKit.dialogView(), "周末英语阅读班"));
        assertTrue(AppDriver.texts(p).contains("周末英语阅读班"));
        UiKit.editText(p.findViewById(R.id.notifyInfo)).setText("明天英语课改到下午三点。");
        shadowOf(p).clickMenuItem(R.id.edit_upload_sidelight);
        assertTrue(AppDriver.waitFor(() -> "发布消息成功".equals(UiKit.toast()), 5000));
        assertTrue(p.isFinishing());

        // the notice went to the English class: it heads the teacher's history under that class
        home.findViewById(R.id.notifyList).performClick();
        final Activity h = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(h).contains("明天英语课改到下午三点。"), 5000));
        // The text at index 1 is taken as the first entry's heading, the class name followed by
        // 通知.
        assertEquals("周末英语阅读班 通知", AppDriver.texts(h).get(1));
    }

}
