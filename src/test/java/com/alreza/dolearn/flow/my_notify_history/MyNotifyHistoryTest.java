/*
 * Signs in with the teacher role and opens the notice history from the teacher home. It checks
 * that a sent notice's content and title are listed, then taps it. The dialog must show both, and
 * after closing it no dialog remains.
 */
package com.alreza.dolearn.flow.my_notify_history;

import android.app.Activity;
import android.view.View;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The notices a teacher sent, newest first; a row opens the whole notice. */
@RunWith(RobolectricTestRunner.class)
public class MyNotifyHistoryTest {
    @Test
    public void historyListsSentNoticesAndOpensOne() throws Exception {
        // The second argument picks the role for an account that has more than one.
        Activity home = AppDriver.signIn("teacher-2001", "老师");
        home.findViewById(R.id.notifyList).performClick();
        final Activity h = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(h).contains("本周六课程照常进行，请带好练习册。"), 5000));
        assertTrue(AppDriver.texts(h).contains("周末数学思维班 通知"));

        // The tap goes to the notice's content text found inside the list, not to its title.
        UiKit.tap(UiKit.find(h.findViewById(R.id.recyclerView), "本周六课程照常进行，请带好练习册。"));
        View dialog = UiKit.dialog(2000).getWindow().getDecorView();
        assertNotNull(UiKit.find(dialog, "周末数学思维班 通知"));
        assertNotNull(UiKit.find(dialog, "本周六课程照常进行，请带好练习册。"));
        UiKit.tap(UiKit.find(dialog, "关闭"));
        assertNull(UiKit.dialog(0));
    }
}
