/*
 * Signs in as a teacher and opens the members screen of homework 9001, whose pager groups kids
 * under 未提交, 未批改 and 已批改. Tapping a kid on the first page starts nothing. After moving to the
 * second page, tapping a kid opens the homework channel screen with that kid's cid, 90012.
 */
package com.alreza.dolearn.flow.homework_members;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.homework_channel.screen.HomeworkChannelActivity;
import com.alreza.dolearn.flow.homework_members.screen.HomeworkMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A homework's members by submission state; a submitted kid's work opens, an unsubmitted one doesn't. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkMembersTest {
    @Test
    public void membersBySubmissionOpenTheirWork() throws Exception {
        AppDriver.signIn("teacher-2001", "老师");
        final Activity m = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), HomeworkMembersActivity.class)
                .putExtra("hwId", 9001L));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(m).contains("生活中的图形"), 5000));
        assertTrue(AppDriver.texts(m).containsAll(java.util.Arrays.asList("未提交", "未批改", "已批改", "陈可可", "刘洋洋")));

        // Searches only inside the pager, so the tap lands on a member row and not on another
        // text.
        UiKit.tap(UiKit.find(m.findViewById(R.id.main_pager), "陈可可"));
        // Null means tapping this unsubmitted kid started no screen.
        assertNull(shadowOf(m).getNextStartedActivity());
        ((ViewPager) m.findViewById(R.id.main_pager)).setCurrentItem(1);
        // Gives the pager time to bind page 1 before its rows are searched.
        AppDriver.settle(100);
        UiKit.tap(UiKit.find(m.findViewById(R.id.main_pager), "刘洋洋"));
        Intent work = shadowOf(m).getNextStartedActivity();
        assertEquals(HomeworkChannelActivity.class.getName(), work.getComponent().getClassName());
        assertEquals(90012L, work.getLongExtra("cid", 0));
    }
}
