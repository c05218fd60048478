/*
 * Opens the message box as guardian-1001 and checks, in one pass, searching by keyword and
 * clearing the search. Opening an unread message must show its content in a dialog and then drop
 * its unread dot. In pick mode, deleting with nothing checked gives a toast, while deleting a
 * checked message removes it and keeps edit mode. row finds a row through the adapter's data by
 * title, so it reaches messages not yet on screen.
 */
package com.alreza.dolearn.flow.msgbox.screen;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alreza.coop.wild.vo.fe.global.WUMerMsg;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.main.screen.MainActivity;
import com.alreza.dolearn.flow.msgbox.module.UMerMsgAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message box lists and searches, reads and deletes messages. */
@RunWith(RobolectricTestRunner.class)
public class MsgboxTest {

    /** The row of the message with this title. */
    private static View row(RecyclerView list, String title) {
        // The index in the data is also the adapter position, so it is used to scroll to and find
        // the holder.
        List<WUMerMsg> msgs = ((UMerMsgAdapter) list.getAdapter()).getData();
        for (int i = 0; i < msgs.size(); i++) {
            if (title.equals(msgs.get(i).title)) {
                // Scrolling and settling bind the holder at i; without it
                // findViewHolderForAdapterPosition can return null and itemView throws.
                list.scrollToPosition(i);
                AppDriver.settle(20);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no message " + title);
    }

    @Test
    public void searchReadAndDeleteMessages() throws Exception {
        MainActivity main = AppDriver.signIn("guardian-1001");
        MsgboxActivity box = AppDriver.open(new Intent(main, MsgboxActivity.class));
        RecyclerView list = box.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.waitFor(() -> UiKit.texts(list).contains("系统通知"), 5000));
        assertTrue(UiKit.texts(list).contains("上课提醒"));

        ((EditText) box.findViewById(R.id.searchInput)).setText("上课");
        box.findViewById(R.id.searchBtn).performClick();
        // The search for the keyword must drop the system notice while keeping the matching
        // reminder.
        assertTrue(AppDriver.waitFor(() -> !UiKit.texts(list).contains("系统通知"), 5000));
        assertTrue(UiKit.texts(list).contains("上课提醒"));
        box.findViewById(R.id.clearSearch).performClick();
        assertTrue(AppDriver.waitFor(() -> UiKit.texts(list).contains("系统通知"), 5000));

        // read an unread message: it opens, and its dot goes once the server took it
        assertEquals(View.VISIBLE, row(list, "系统通知").findViewById(R.id.notOpen).getVisibility());
        row(list, "系统通知").findViewById(R.id.content_container).performClick();
        Dialog msg = ShadowDialog.getLatestDialog();
        assertTrue(UiKit.texts(msg.getWindow().getDecorView()).contains("得乐 App 新增了作业分享功能，快去试试吧。"));
        UiKit.tap(msg.getWindow().getDecorView(), "关闭");
        assertTrue(AppDriver.waitFor(() -> row(list, "系统通知").findViewById(R.id.notOpen).getVisibility() == View.GONE, 5000));

        // Pick mode is turned on by clicking the edit_pick menu item through the Robolectric
        // shadow.
        shadowOf(box).clickMenuItem(R.id.edit_pick);
        box.findViewById(R.id.floatingBtn).performClick();
        // With nothing checked the delete button only shows this toast, read at once without
        // waiting.
        assertEquals("请先选中消息", UiKit.toast());
        row(list, "系统通知").findViewById(R.id.checkBox).performClick();
        box.findViewById(R.id.floatingBtn).performClick();
        // Deleting the checked message removes only that one; the reminder stays.
        assertTrue(AppDriver.waitFor(() -> !UiKit.texts(list).contains("系统通知"), 5000));
        assertTrue(UiKit.texts(list).contains("上课提醒"));
        // still in edit mode: the rows left keep their checkboxes
        assertEquals(View.VISIBLE, row(list, "上课提醒").findViewById(R.id.checkBox).getVisibility());
        assertFalse(box.isFinishing());
    }
}
