/*
 * An area master opens the homework dashboard from home. The score table for the first class lists
 * a header and three members, and a class level is filled in. Choosing the English class in the
 * class list reloads the table with two members. The table adapter's item count is polled to tell
 * when each load has finished.
 */
package com.alreza.dolearn.flow.teacher_homework_score_query;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Homework scores per class: each member's counts and level, and the class's level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class TeacherHomeworkScoreQueryTest {
    @Test
    public void scoresOfEachClass() throws Exception {
        Activity home = AppDriver.signIn("areamaster-4001", "区域校长");
        home.findViewById(R.id.homeworkDashboard).performClick();
        final Activity q = AppDriver.next(home, 5000);
        final RecyclerView table = q.findViewById(R.id.logRecyclerView);
        // the header row and one row per member
        assertTrue(AppDriver.waitFor(() -> table.getAdapter().getItemCount() == 4, 5000));
        List<String> rows = AppDriver.texts(q);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("学员", "平均等级", "王小明", "刘洋洋", "陈可可")));
        // Only checks that the class level is filled in, not what it says.
        assertTrue(((TextView) q.findViewById(R.id.sumHwLevel)).getText().length() > 0);

        UiKit.tap(UiKit.find(q.findViewById(R.id.clzzesList), "周末英语阅读班"));
        // Three items means the header plus two members, so the third member is no longer listed.
        assertTrue(AppDriver.waitFor(() -> table.getAdapter().getItemCount() == 3, 5000));
        assertEquals("周末英语阅读班", ((TextView) q.findViewById(R.id.clzzName)).getText().toString());
        assertTrue(AppDriver.texts(q).containsAll(Arrays.asList("王小明", "刘洋洋")));
        // The member missing from the English class must be gone from every text on screen, not
        // only from the table.
        assertTrue(!AppDriver.texts(q).contains("陈可可"));
    }
}
