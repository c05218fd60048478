/*
 * Signs in as an area school master and checks three things: the home screen is that role's
 * activity, it shows the user's name and a school name in the school line, and each entry view
 * starts the expected screen. Two parallel arrays pair each view id with the activity class its
 * click must start, matched by index.
 */
package com.alreza.dolearn.flow.area_school_master_main;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.area_school_master_main.screen.AreaSchoolMasterMainActivity;
import com.alreza.dolearn.flow.my_notify_history.screen.MyNotifyHistoryActivity;
import com.alreza.dolearn.flow.school_list.screen.SchoolListActivity;
import com.alreza.dolearn.flow.sidelight_list.screen.SidelightListActivity;
import com.alreza.dolearn.flow.teacher_homework_score_query.screen.TeacherHomeworkScoreQueryActivity;
import com.alreza.dolearn.flow.teacher_signin_picker.screen.TeacherSigninPickerActivity;
import com.alreza.dolearn.flow.teacher_timetable.screen.TeacherTimetableActivity;
import com.alreza.dolearn.flow.user_detail.screen.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The area school master's home shows name and current school; every entry opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class AreaSchoolMasterMainTest {
    @Test
    public void homeShowsSchoolAndOpensEveryEntry() throws Exception {
        final Activity home = AppDriver.signIn("areamaster-4001", "区域校长");
        assertEquals(AreaSchoolMasterMainActivity.class, home.getClass());
        // The name arrives asynchronously, so the visible texts are polled for up to five seconds
        // rather than checked once.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(home).contains("赵主任"), 5000));
        // the school line names the current school (not the phone number)
        String school = ((TextView) home.findViewById(R.id.school)).getText().toString();
        // Either school is accepted; on failure the assertion message is the text actually shown.
        assertTrue(school, school.equals("阳光校区") || school.equals("星河校区"));

        int[] entries = {R.id.teacherRow, R.id.timetable, R.id.homeworkDashboard, R.id.signinDashboard,
                R.id.sidelightList, R.id.notifyList, R.id.msg_box};
        // Must keep the same length and order as entries: entries[i] is expected to start
        // screens[i].
        Class<?>[] screens = {UserDetailActivity.class, TeacherTimetableActivity.class,
                TeacherHomeworkScoreQueryActivity.class, TeacherSigninPickerActivity.class,
                SidelightListActivity.class, MyNotifyHistoryActivity.class, SchoolListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // Each click is checked against the next recorded started intent, taken one per loop
            // pass.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
