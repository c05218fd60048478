/*
 * Signs in a guardian with at least two kids and switches the current kid in the child list, then
 * back. It checks that tapping a row opens that kid's detail with its cid. With the network off, a
 * switch fails with a toast and the current kid stays. openList and switchTo wait on the adapter's
 * data, so the checks after them see the loaded result, not the tap's immediate state.
 */
package com.alreza.dolearn.flow.child_list.screen;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.child_detail.screen.ChildDetailActivity;
import com.alreza.dolearn.flow.login.module.KidCellAdapter;
import com.alreza.dolearn.flow.main.screen.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guardian's kids, and switching the current kid. */
@RunWith(RobolectricTestRunner.class)
public class ChildListTest {

    private static RecyclerView openList(MainActivity main) {
        ChildListActivity screen = AppDriver.open(new Intent(main, ChildListActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // At least two kids are required, since the test swaps between rows 0 and 1.
        assertTrue(AppDriver.waitFor(() -> kids(list).getData().size() >= 2, 5000));
        return list;
    }

    private static KidCellAdapter kids(RecyclerView list) {
        return (KidCellAdapter) list.getAdapter();
    }

    /** Taps the check box of the kid in this row and waits for the server's list. */
    private static void switchTo(RecyclerView list, int row) {
        String cid = kids(list).getItem(row).cid;
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkBox).performClick();
        // Done only when the row is marked active and the adapter's current id equals that row's
        // cid, read before the tap.
        assertTrue(AppDriver.waitFor(() -> kids(list).getItem(row).active && cid.equals(kids(list).curSelectKidId()), 5000));
    }

    @Test
    public void switchTheCurrentKid() throws Exception {
        MainActivity main = AppDriver.signIn("guardian-1001");
        RecyclerView list = openList(main);
        assertEquals("王小明", kids(list).getItem(0).name);
        String was = kids(list).curSelectKidId();
        // Picks the row that is not current: if row 0 holds the current cid then 1, else 0; other
        // and 1 - other then name the two rows.
        int other = kids(list).getItem(0).cid.equals(was) ? 1 : 0;
        String next = kids(list).getItem(other).cid;
        assertNotEquals(was, next);
        switchTo(list, other);

        // the server keeps it: a new list shows that kid as the current one; then switch back
        RecyclerView again = openList(main);
        assertEquals(next, kids(again).curSelectKidId());
        switchTo(again, 1 - other);
        assertEquals(was, kids(again).curSelectKidId());

        // Tapping the row itself, not its check box, starts the detail screen with the row's cid
        // as the "kid" string extra.
        again.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf((ChildListActivity) again.getContext()).getNextStartedActivity();
        assertEquals(ChildDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(kids(again).getItem(1).cid, detail.getStringExtra("kid"));

        // with no network the switch fails: a message, and the current kid stays
        AppDriver.offline();
        // The wait needs both the toast and the current id still being the original one.
        again.findViewHolderForAdapterPosition(other).itemView.findViewById(R.id.checkBox).performClick();
        assertTrue(AppDriver.waitFor(() -> "网络不给力".equals(UiKit.toast()) && was.equals(kids(again).curSelectKidId()), 5000));
    }
}
