package com.alreza.dolearn.flow.kid_leave_main;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alreza.coop.wild.vo.fe.train.WLeaveHistory;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.ScreenHelp;
import com.alreza.dolearn.flow.kid_leave_main.module.LeaveHistoryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** B12: the current kid's leave history; a future leave is cancelled, a past one is refused. */
@RunWith(RobolectricTestRunner.class)
public class KidLeaveMainTest {
    @Test
    public void historyCancelFutureLeaveRefusePast() throws Exception {
        Activity main = AppDriver.signIn("guardian-1001");
        Activity screen = ScreenHelp.openFromMine(main, R.id.leave);
        assertTrue(AppDriver.texts(screen).contains("王小明"));
        List<WLeaveHistory> rows = ((LeaveHistoryAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter()).getData();
        int past = -1, future = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).day.compareTo(LocalDate.now().toString()) > 0) future = i;
            else past = i;
        }
        int before = rows.size();
        long sid = rows.get(future).sid;

        ScreenHelp.row(screen, R.id.recyclerView, past).findViewById(R.id.cancel_action).performClick();
        ScreenHelp.tapInDialog("确定销假");
        assertTrue(AppDriver.waitFor(() -> "课程已开始，不能销假".equals(ScreenHelp.toast()), 5000));

        ScreenHelp.row(screen, R.id.recyclerView, future).findViewById(R.id.cancel_action).performClick();
        ScreenHelp.tapInDialog("确定销假");
        assertTrue(AppDriver.waitFor(() -> "销假成功".equals(ScreenHelp.toast()), 5000));
        final LeaveHistoryAdapter adapter = (LeaveHistoryAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(AppDriver.waitFor(() -> adapter.getData().size() == before - 1, 5000));
        for (WLeaveHistory h : adapter.getData()) assertFalse(h.sid == sid);
        assertEquals(before - 1, adapter.getItemCount());
    }
}
