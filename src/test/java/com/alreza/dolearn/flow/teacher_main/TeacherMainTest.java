/*
 * Signs in as a teacher account, waits for the home screen to load the profile, then clicks each
 * home entry and checks which activity that click starts. The two arrays are parallel: entries[i]
 * must start screens[i]. Adding an entry therefore means adding its view id and its activity class
 * at the same index in both arrays, or every later check is off by one.
 */
package com.alreza.dolearn.flow.teacher_main;

import android.app.Activity;
import android.content.Intent;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.arrange_homework.screen.ArrangeHomeworkActivity;
import com.alreza.dolearn.flow.msgbox.screen.MsgboxActivity;
import com.alreza.dolearn.flow.my_notify_history.screen.MyNotifyHistoryActivity;
import com.alreza.dolearn.flow.publish_notify.screen.PublishNotifyActivity;
import com.alreza.dolearn.flow.sidelight_list.screen.SidelightListActivity;
import com.alreza.dolearn.flow.teacher_homework_list.screen.TeacherHomeworkListActivity;
import com.alreza.dolearn.flow.teacher_main.screen.TeacherMainActivity;
import com.alreza.dolearn.flow.teacher_timetable.screen.TeacherTimetableActivity;
import com.alreza.dolearn.flow.upload_sidelight.screen.UploadSidelightActivity;
import com.alreza.dolearn.flow.user_detail.screen.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's home shows the profile from the stand-in and every entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class TeacherMainTest {
    @Test
    public void homeShowsProfileAndOpensEveryEntry() throws Exception {
        final Activity home = AppDriver.signIn("teacher-2001", "老师");
        assertEquals(TeacherMainActivity.class, home.getClass());
        // The profile arrives asynchronously, so the name is polled for up to 5000 ms before all
        // texts are read once. Reading earlier could miss both the name and the phone placeholder.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(home).contains("李静"), 5000));
        List<String> texts = AppDriver.texts(home);
        // Passing the collected texts as the message makes a failure print everything that was on
        // screen. The expected string is the placeholder shown when the profile has no bound
        // phone.
        assertTrue(texts.toString(), texts.contains("（你尚未绑定手机）"));

        int[] entries = {R.id.teacherRow, R.id.timetable, R.id.arrangeHomework, R.id.publishNotify,
                R.id.uploadSideLight, R.id.homeworkList, R.id.sidelightList, R.id.notifyList, R.id.msg_box};
        Class<?>[] screens = {UserDetailActivity.class, TeacherTimetableActivity.class, ArrangeHomeworkActivity.class,
                PublishNotifyActivity.class, UploadSidelightActivity.class, TeacherHomeworkListActivity.class,
                SidelightListActivity.class, MyNotifyHistoryActivity.class, MsgboxActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked only
            // against the intent that click produced. If a click started nothing, started is null
            // and the next line throws.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
