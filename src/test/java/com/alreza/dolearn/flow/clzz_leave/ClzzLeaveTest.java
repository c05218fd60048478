package com.alreza.dolearn.flow.clzz_leave;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alreza.coop.wild.vo.fe.train.WKidSignIn;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.ScreenHelp;
import com.alreza.dolearn.flow.clzz_leave.module.LeaveLessonGridAdapter;
import com.alreza.dolearn.flow.clzz_leave.screen.ClzzLeaveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * B13: from My leave, ask leave for a future lesson of the first class; a past lesson offers
 * nothing, and asking again for the same lesson is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ClzzLeaveTest {
    @Test
    public void leaveForFutureLessonOnceOnly() throws Exception {
        Activity main = AppDriver.signIn("guardian-1001");
        Activity history = ScreenHelp.openFromMine(main, R.id.leave);
        history.findViewById(R.id.toChooseLeaveBtn).performClick();
        Activity screen = AppDriver.next(history, 5000);
        assertEquals(ClzzLeaveActivity.class, screen.getClass());
        final LeaveLessonGridAdapter grid = (LeaveLessonGridAdapter) ((RecyclerView) screen.findViewById(R.id.timetable)).getAdapter();
        assertTrue(AppDriver.waitFor(() -> grid.getData().size() > 0, 5000));
        assertTrue(AppDriver.texts(screen).contains("周末数学思维班"));

        List<WKidSignIn> cells = grid.getData();
        int free = -1;
        for (int i = cells.size() - 1; i >= 0; i--) if (cells.get(i).isFuture && cells.get(i).status == -1) free = i;
        final long lesson = cells.get(free).lesson;

        ScreenHelp.row(screen, R.id.timetable, 0).performClick(); // past lesson
        assertFalse(ScreenHelp.dialogShows("请假"));

        ScreenHelp.row(screen, R.id.timetable, free).performClick();
        ScreenHelp.tapInDialog("确定");
        assertTrue(AppDriver.waitFor(() -> "请假成功".equals(ScreenHelp.toast()), 5000));
        assertTrue(AppDriver.waitFor(() -> grid.getData() != cells && onLeave(grid.getData(), lesson), 5000));

        ScreenHelp.row(screen, R.id.timetable, free).performClick();
        ScreenHelp.tapInDialog("确定");
        final String refused = "第" + (free + 1) + "课已请假";
        assertTrue(AppDriver.waitFor(() -> refused.equals(ScreenHelp.toast()), 5000));
    }

    private static boolean onLeave(List<WKidSignIn> cells, long lesson) {
        for (WKidSignIn c : cells) if (c.lesson == lesson) return c.status == 1;
        return false;
    }
}
