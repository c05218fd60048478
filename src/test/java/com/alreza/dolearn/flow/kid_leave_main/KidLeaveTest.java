/*
 * Two leave flows for a guardian. The first takes the leave history's size as a baseline and opens
 * the leave screen. It asks leave for the first future lesson without one, and asking again is
 * refused. The reopened history must then hold one more row. A non-cancelable row refuses
 * cancelling, while the new row cancels and brings the count back. The second test checks that
 * picking a class offline shows a dialog that is then released. The leaves and status helpers read
 * adapter data, not visible text.
 */
package com.alreza.dolearn.flow.kid_leave_main;

import com.alreza.dolearn.UiKit;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alreza.coop.wild.vo.fe.train.WKidSignIn;
import com.alreza.coop.wild.vo.fe.train.WLeaveHistory;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.clzz_leave.module.LeaveLessonGridAdapter;
import com.alreza.dolearn.flow.clzz_leave.screen.ClzzLeaveActivity;
import com.alreza.dolearn.flow.kid_leave_main.module.LeaveHistoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From My leave, ask leave for a future lesson (a past lesson offers nothing, asking
 * twice is refused), see it in the history and cancel it (a past leave cannot be cancelled).
 */
@RunWith(RobolectricTestRunner.class)
public class KidLeaveTest {
    @Test
    public void askLeaveThenCancelIt() throws Exception {
        Activity main = AppDriver.signIn("guardian-1002");
        final Activity first = UiKit.openFromMine(main, R.id.leave);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(first).contains("刘洋洋"), 5000));
        Activity history = first;
        // Baseline count; the later +1 and back-to-baseline checks assume the history changes only
        // through this test's own actions.
        int before = leaves(history).size();

        history.findViewById(R.id.toChooseLeaveBtn).performClick();
        Activity ask = AppDriver.next(history, 5000);
        assertEquals(ClzzLeaveActivity.class, ask.getClass());
        final LeaveLessonGridAdapter grid = (LeaveLessonGridAdapter) ((RecyclerView) ask.findViewById(R.id.timetable)).getAdapter();
        // Waits for the grid data to load before reading it, as the cells come from a request
        // started when the screen opens.
        assertTrue(AppDriver.waitFor(() -> grid.getData().size() > 0, 5000));
        assertTrue(AppDriver.texts(ask).contains("周末数学思维班"));
        final List<WKidSignIn> cells = grid.getData();
        int free = -1;
        // Walking from the end and overwriting free leaves it at the lowest index of a future cell
        // with status -1; for matches at 3 and 5 the loop sets 5, then 3. With no match free stays
        // -1 and the next line throws.
        for (int i = cells.size() - 1; i >= 0; i--) if (cells.get(i).isFuture && cells.get(i).status == -1) free = i;
        // The lesson id is kept, not the index, because status later finds the cell by lesson in
        // reloaded grid data.
        final long lesson = cells.get(free).lesson;

        // Row 0 is expected to be a past lesson, so tapping it must not bring up the leave dialog.
        UiKit.row(ask, R.id.timetable, 0).performClick(); // a past lesson
        assertFalse(UiKit.dialogShows("请假"));
        UiKit.row(ask, R.id.timetable, free).performClick();
        UiKit.tap(UiKit.dialogView(), "确定");
        assertTrue(AppDriver.waitFor(() -> "请假成功".equals(UiKit.toast()), 5000));
        // Status 1 for this lesson means the grid reloaded with the leave recorded; status returns
        // -2 if the lesson is gone, which keeps the wait failing.
        assertTrue(AppDriver.waitFor(() -> status(grid.getData(), lesson) == 1, 5000));
        UiKit.row(ask, R.id.timetable, free).performClick();
        UiKit.tap(UiKit.dialogView(), "确定");
        // The refusal names the lesson by its 1-based position, e.g. free = 2 gives lesson number
        // 3 in the message.
        final String refused = "第" + (free + 1) + "课已请假";
        assertTrue(AppDriver.waitFor(() -> refused.equals(UiKit.toast()), 5000));

        final Activity again = UiKit.openFromMine(main, R.id.leave);
        // A fresh history screen is opened and waited on until its data holds the new leave.
        assertTrue(AppDriver.waitFor(() -> leaves(again).size() == before + 1, 5000));
        history = again;
        List<WLeaveHistory> rows = leaves(history);
        assertEquals(before + 1, rows.size());
        // Both start at -1; the asked lesson's row goes to mine and any other non-cancelable row
        // to past, the last such one winning. The history must hold at least one such past row for
        // the tap below.
        int mine = -1, past = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).lesson == lesson) mine = i;
            else if (!rows.get(i).cancelable) past = i;
        }
        // A non-cancelable row still shows its cancel action; confirming it must be refused with
        // the started-lesson toast.
        UiKit.row(history, R.id.recyclerView, past).findViewById(R.id.cancel_action).performClick();
        UiKit.tap(UiKit.dialogView(), "确定销假");
        assertTrue(AppDriver.waitFor(() -> "课程已开始，不能销假".equals(UiKit.toast()), 5000));
        UiKit.row(history, R.id.recyclerView, mine).findViewById(R.id.cancel_action).performClick();
        UiKit.tap(UiKit.dialogView(), "确定销假");
        assertTrue(AppDriver.waitFor(() -> "销假成功".equals(UiKit.toast()), 5000));
        final Activity shown = history;
        // After a successful cancel, the same history screen must drop back to the baseline count
        // without being reopened.
        assertTrue(AppDriver.waitFor(() -> leaves(shown).size() == before, 5000));
    }

    @Test
    public void pickingAClassWithNoNetworkReleasesTheScreen() throws Exception {
        Activity main = AppDriver.signIn("guardian-1002");
        // Opens the leave screen straight away for kid 1104 through the kid extra.
        final Activity ask = AppDriver.open(new Intent(main, ClzzLeaveActivity.class).putExtra("kid", 1104L));
        final RecyclerView grid = ask.findViewById(R.id.timetable);
        // Waits until the grid has items and the latest dialog is gone, so the load started on
        // open has finished before the network is cut.
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getItemCount() > 0 && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        AppDriver.offline();
        UiKit.row(ask, R.id.clzzesList, 0).performClick();
        // Right after the tap a dialog is showing; the wait below checks it is released though the
        // request fails offline.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    /**
     * Returns the history adapter's data list, so counts follow the loaded data rather than the
     * rows on screen.
     */
    private static List<WLeaveHistory> leaves(Activity history) {
        return ((LeaveHistoryAdapter) ((RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static int status(List<WKidSignIn> cells, long lesson) {
        for (WKidSignIn c : cells) if (c.lesson == lesson) return c.status;
        // -2 marks a lesson not in the list, apart from the -1 (no leave) and 1 (leave taken)
        // statuses the test checks.
        return -2;
    }
}
