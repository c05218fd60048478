/*
 * A teacher opens the homework list from home, which shows the current month's heading and a
 * homework due in three days with its class and submission count. Tapping that homework's row
 * starts its submissions screen, and its settings button starts its settings, each carrying
 * homework id 9002. Stepping to the next month shows an empty month.
 */
package com.alreza.dolearn.flow.teacher_homework_list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.arrange_homework.screen.ArrangeHomeworkActivity;
import com.alreza.dolearn.flow.homework_members.screen.HomeworkMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's homework of a month, by day, opens submissions and settings; months step. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkListTest {
    /**
     * Text of homework 9002, used to find its row.
     */
    private static final String HW_9002 = "完成练习册第12页口算题，并录一段讲解思路的语音。";

    @Test
    public void monthListOpensMembersAndSettings() throws Exception {
        Activity home = AppDriver.signIn("teacher-2001", "老师");
        home.findViewById(R.id.homeworkList).performClick();
        final Activity list = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains(HW_9002), 5000));
        LocalDate today = LocalDate.now();
        List<String> texts = AppDriver.texts(list);
        // The month value has no zero padding, so March gives 3月 after the year and 年.
        assertTrue(texts.contains(today.getYear() + "年" + today.getMonthValue() + "月"));
        // LocalDate prints as ISO yyyy-MM-dd, so the due text is that date three days ahead
        // followed by 23:59 截止.
        assertTrue(texts.contains(today.plusDays(3) + " 23:59 截止"));
        int row = texts.indexOf(HW_9002);
        // The class name is expected as the text just before the homework's; on failure the
        // message shows the text actually found.
        assertTrue(texts.get(row - 1), texts.get(row - 1).equals("周末数学思维班"));
        // Any text of the form 已提交 plus one digit plus /共3 passes, since \d matches a single
        // digit.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("已提交\\d/共3")));

        View container = UiKit.find(list.findViewById(R.id.recyclerView), HW_9002);
        // Climbs to the ancestor with id container, the row whose click starts the submissions
        // screen.
        while (container.getId() != R.id.container) {
            container = (View) container.getParent();
        }
        container.performClick();
        Intent members = shadowOf(list).getNextStartedActivity();
        assertEquals(HomeworkMembersActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(9002L, members.getLongExtra("hwId", 0));
        container.findViewById(R.id.viewHwConf).performClick();
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals(ArrangeHomeworkActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(9002L, settings.getLongExtra("hwId", 0));

        // First day of the month after today, so a December date gives January of the next year
        // and the heading's year rolls over too.
        LocalDate next = today.withDayOfMonth(1).plusMonths(1);
        list.findViewById(R.id.nextMonth).performClick();
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains(next.getYear() + "年" + next.getMonthValue() + "月"), 5000));
        // The next month has no homework, so the list shows its empty text.
        assertTrue(AppDriver.texts(list).contains("没有作业"));
    }
}
