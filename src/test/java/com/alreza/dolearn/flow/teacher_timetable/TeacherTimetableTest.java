/*
 * Opens the teacher timetable from the home screen and checks, in order: today's lessons and the
 * month header, a click on tomorrow's day cell, the next-month button, the today button, and
 * finally a lesson's sign-in button. dayCell does a recursive depth-first search of the calendar's
 * view tree for the TextView whose tag is a Calendar of the given date.
 */
package com.alreza.dolearn.flow.teacher_timetable;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.signin_tr.screen.SigninTrActivity;
import com.haibin.calendarview.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's timetable lists a day's lessons, steps months and starts a lesson's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTimetableTest {
    @Test
    public void dayLessonsMonthStepAndSignin() throws Exception {
        Activity home = AppDriver.signIn("teacher-2001", "老师");
        home.findViewById(R.id.timetable).performClick();
        final Activity tt = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(tt).contains("周末数学思维班"), 5000));
        LocalDate today = LocalDate.now();
        // The format pads the year to width 4 and the month to width 2 with a space, so month 3
        // shows as " 3" and month 11 as "11". The screen's text must match this exactly.
        assertTrue(AppDriver.texts(tt).contains(String.format("%4d年%2d月", today.getYear(), today.getMonthValue())));

        // tomorrow the English class has its lesson
        dayCell(tt.findViewById(R.id.calendarView), today.plusDays(1)).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(tt).contains("周末英语阅读班"), 5000));
        assertTrue(AppDriver.texts(tt).contains("上课时间：14:00 ~ 15:30"));

        // the month after the one shown (tomorrow's)
        LocalDate next = today.plusDays(1).withDayOfMonth(1).plusMonths(1);
        tt.findViewById(R.id.nextMonth).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(tt).contains(
                String.format("%4d年%2d月", next.getYear(), next.getMonthValue())), 5000));

        // Returning to today reloads today's lessons. The "第4/8节" text shows the list is back
        // before its sign-in button is tapped.
        tt.findViewById(R.id.today).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(tt).contains("第4/8节"), 5000));
        UiKit.tap(UiKit.find(tt.findViewById(R.id.recyclerView), "签到"));
        Intent signin = shadowOf(tt).getNextStartedActivity();
        assertEquals(SigninTrActivity.class.getName(), signin.getComponent().getClassName());
        assertEquals(7001L, signin.getLongExtra("spu", 0));
        assertEquals(700104L, signin.getLongExtra("lesson", 0));
    }

    /**
     * Returns null when no descendant matches, which includes a date outside the month page that
     * is currently built. The first match in child order wins.
     */
    private static View dayCell(View v, LocalDate day) {
        // instanceof is false for a null tag, so views without a Calendar tag fall through to the
        // ViewGroup branch or to null.
        if (v instanceof TextView && v.getTag() instanceof Calendar) {
            Calendar c = (Calendar) v.getTag();
            // The comparison treats Calendar.getMonth as 1-based, like getMonthValue. A
            // non-matching date cell returns null, and the loop below goes on to later siblings.
            return c.getYear() == day.getYear() && c.getMonth() == day.getMonthValue() && c.getDay() == day.getDayOfMonth() ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = dayCell(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
