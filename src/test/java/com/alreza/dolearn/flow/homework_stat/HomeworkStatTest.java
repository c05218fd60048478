/*
 * Opens homework statistics from the Mine tab for guardian-1002 and checks that the total,
 * completed and audited counters match the log rows. The check is made for the first class and
 * again after the second class is picked. The adapter's data list is compared by reference to tell
 * when the second class's rows have replaced the first.
 */
package com.alreza.dolearn.flow.homework_stat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alreza.coop.wild.vo.fe.train.WHomeworkStatLog;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.homework_stat.module.HomeworkStatAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Homework statistics of the current kid per class, counters matching the log rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkStatTest {
    @Test
    public void statsAndLogsPerClass() throws Exception {
        Activity main = AppDriver.signIn("guardian-1002");
        Activity screen = UiKit.openFromMine(main, R.id.homework);
        final HomeworkStatAdapter logs = (HomeworkStatAdapter) ((RecyclerView) screen.findViewById(R.id.logRecyclerView)).getAdapter();
        // Waits on the adapter data, since the counters are checked against it.
        assertTrue(AppDriver.waitFor(() -> logs.getData().size() > 0, 5000));
        assertEquals("周末数学思维班", ((TextView) screen.findViewById(R.id.clzzName)).getText().toString());
        assertStats(screen, logs.getData());
        final List<WHomeworkStatLog> first = logs.getData();
        // the header row comes first in the table
        assertEquals("1", ((TextView) UiKit.row(screen, R.id.logRecyclerView, 1).findViewById(R.id.orderNum)).getText().toString());

        UiKit.row(screen, R.id.clzzesList, 1).performClick();
        // Reference inequality: the adapter must have been given a new list, not just a changed
        // one.
        assertTrue(AppDriver.waitFor(() -> logs.getData() != first, 5000));
        assertEquals("周末英语阅读班", ((TextView) screen.findViewById(R.id.clzzName)).getText().toString());
        assertStats(screen, logs.getData());
    }

    /**
     * Counts rows whose isSubmitStr is 已提交 as completed and rows whose evalScoreStr is not - as
     * audited, with the row count as the total. For example, scores A, - and B give 3 total and 2
     * audited.
     */
    private static void assertStats(Activity screen, List<WHomeworkStatLog> rows) {
        int done = 0, audited = 0;
        for (WHomeworkStatLog r : rows) {
            if ("已提交".equals(r.isSubmitStr)) done++;
            if (!"-".equals(r.evalScoreStr)) audited++;
        }
        assertEquals(String.valueOf(rows.size()), ((TextView) screen.findViewById(R.id.totalHwCnt)).getText().toString());
        assertEquals(String.valueOf(done), ((TextView) screen.findViewById(R.id.completeHwCnt)).getText().toString());
        assertEquals(String.valueOf(audited), ((TextView) screen.findViewById(R.id.auditHwCnt)).getText().toString());
    }
}
