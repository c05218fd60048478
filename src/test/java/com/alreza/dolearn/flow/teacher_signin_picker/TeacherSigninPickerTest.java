/*
 * Drives the sign-in picker reached from a regional-principal account. It waits for the lesson
 * grid to fill, picks a class by its text, and checks that the grid and the lesson count switch to
 * that class. It then taps a past lesson and a future one. The past lesson must start the sign-in
 * screen with the class and lesson ids as long extras; the future one must start nothing.
 */
package com.alreza.dolearn.flow.teacher_signin_picker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.signin_tr.screen.SigninTrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in picker lists the school's classes and a class's lessons; past lessons open sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TeacherSigninPickerTest {
    @Test
    public void pickClassAndOpenPastLessonOnly() throws Exception {
        Activity home = AppDriver.signIn("areamaster-4001", "区域校长");
        home.findViewById(R.id.signinDashboard).performClick();
        final Activity picker = AppDriver.next(home, 5000);
        final RecyclerView grid = picker.findViewById(R.id.timetable);
        // The grid fills asynchronously and holds 8 items before a class is picked and 6 after.
        // Polling on the item count is how each load is known to have finished.
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 8, 5000));
        assertTrue(AppDriver.texts(picker).contains("周末英语阅读班"));

        UiKit.tap(UiKit.find(picker.findViewById(R.id.clzzesList), "周末英语阅读班"));
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() == 6, 5000));
        assertEquals("6", ((TextView) picker.findViewById(R.id.totalLessonCnt)).getText().toString());

        UiKit.tap(UiKit.find(grid, "第1课"));
        Intent signin = shadowOf(picker).getNextStartedActivity();
        assertEquals(SigninTrActivity.class.getName(), signin.getComponent().getClassName());
        // getLongExtra falls back to 0, so a missing extra fails as a wrong value rather than
        // throwing.
        assertEquals(7002L, signin.getLongExtra("spu", 0));
        assertEquals(700201L, signin.getLongExtra("lesson", 0));

        // the last lesson is still to come: its cell does nothing
        grid.scrollToPosition(5);
        AppDriver.settle(200);
        UiKit.tap(UiKit.find(grid, "第6课"));
        // The lesson is still to come, so its cell must start no activity and the next started
        // intent is null.
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
