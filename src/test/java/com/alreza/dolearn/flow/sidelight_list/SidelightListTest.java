/*
 * A teacher's sidelight list shows the teacher's own post and an area master's post, with the
 * delete button visible only on the teacher's own post. Deleting that post after confirming
 * removes it, while the other post stays. row and deleteShown find a post's row by title through
 * its delete button.
 */
package com.alreza.dolearn.flow.sidelight_list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.sidelight_list.screen.SidelightListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A teacher's sidelights of the month; only their own posts can be deleted. */
@RunWith(RobolectricTestRunner.class)
public class SidelightListTest {
    @Test
    public void listAndDeleteOwnSidelight() throws Exception {
        AppDriver.signIn("teacher-2002");
        // Opened from the application context after signing in, rather than from a home screen.
        final Activity list = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), SidelightListActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("围棋课开课准备"), 5000));
        assertTrue(AppDriver.texts(list).contains("区域校长巡课"));
        assertTrue(AppDriver.texts(list).contains("周敏老师"));
        // the area master's post carries no delete button
        assertFalse(deleteShown(list, "区域校长巡课"));
        assertTrue(deleteShown(list, "围棋课开课准备"));

        row(list, "围棋课开课准备").findViewById(R.id.delBtn).performClick();
        // Confirming in the dialog is what sends the delete; the toast and then the list refresh
        // are awaited in turn.
        UiKit.tap(UiKit.find(UiKit.dialogView(), "确定"));
        assertTrue(AppDriver.waitFor(() -> "删除花絮成功".equals(UiKit.toast()), 5000));
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(list).contains("围棋课开课准备"), 5000));
        assertTrue(AppDriver.texts(list).contains("区域校长巡课"));
    }

    private static View row(Activity list, String title) {
        View v = UiKit.find(list.findViewById(R.id.recyclerView), title);
        // Climbs to the first ancestor that holds a delBtn, which is the row whether or not the
        // button is visible. deleteShown then needs VISIBLE, so GONE and INVISIBLE both read as
        // hidden.
        while (v.findViewById(R.id.delBtn) == null) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static boolean deleteShown(Activity list, String title) {
        return row(list, title).findViewById(R.id.delBtn).getVisibility() == View.VISIBLE;
    }

}
