/*
 * Opens a guardian's attendance screen from Mine and checks the first class's name, lesson grid
 * and counters. It then picks the second class in the class list and checks the same for that
 * class. assertCounts works the three counters out again from the grid adapter's data and compares
 * them with the screen's labels, so the check holds whatever the lessons' dates are.
 */
package com.alreza.dolearn.flow.signin_history;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alreza.coop.wild.vo.fe.train.WKidSignIn;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.signin_history.module.LessonGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Attendance of the current kid per class; picking another class shows its counts and lessons. */
@RunWith(RobolectricTestRunner.class)
public class SigninHistoryTest {
    @Test
    public void countsAndLessonsPerClass() throws Exception {
        Activity main = AppDriver.signIn("guardian-1002");
        final Activity screen = UiKit.openFromMine(main, R.id.signin);
        // The grid adapter is fetched once and then polled; its data is replaced when another
        // class is picked, so sizes 8 and then 6 mark each load.
        final LessonGridAdapter grid = (LessonGridAdapter) ((RecyclerView) screen.findViewById(R.id.timetable)).getAdapter();
        assertTrue(AppDriver.waitFor(() -> grid.getData().size() == 8, 5000));
        assertEquals("周末数学思维班", text(screen, R.id.clzzName));
        assertCounts(screen, grid);

        // Row 1 of the class list is the second class; tapping it reloads the grid for that class.
        UiKit.row(screen, R.id.clzzesList, 1).performClick();
        assertTrue(AppDriver.waitFor(() -> grid.getData().size() == 6, 5000));
        assertEquals("周末英语阅读班", text(screen, R.id.clzzName));
        assertEquals("6", text(screen, R.id.totalLessonCnt));
        assertCounts(screen, grid);
    }

    /** The counters agree with the lesson cells: 0 signed in, -1 and past not signed in. */
    private static void assertCounts(Activity screen, LessonGridAdapter grid) {
        // Cells (past, 0), (past, -1) and (future, -1) give finished 2, signed 1 and missed 1,
        // because a future -1 lesson is not counted as missed. A future cell with status 0 would
        // count as signed but not as finished.
        int finished = 0, signed = 0, missed = 0;
        for (WKidSignIn c : grid.getData()) {
            if (!c.isFuture) finished++;
            if (c.status == 0) signed++;
            if (c.status == -1 && !c.isFuture) missed++;
        }
        assertEquals(String.valueOf(finished), text(screen, R.id.finishedLessonCnt));
        assertEquals(String.valueOf(signed), text(screen, R.id.signInCnt));
        assertEquals(String.valueOf(missed), text(screen, R.id.unSignInCnt));
        // Requiring at least one signed-in lesson keeps the check from passing on a class whose
        // counters are all zero.
        assertTrue(signed > 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
