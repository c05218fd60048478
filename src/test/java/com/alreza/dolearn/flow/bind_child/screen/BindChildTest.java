/*
 * Signs in a guardian with no kids, opens the child list, and chooses to bind an existing archive
 * from the add dialog. A wrong password leaves the bind screen open with an error toast. The right
 * one, padded with spaces, finishes it with a success toast, and a newly opened list shows the
 * bound kid.
 */
package com.alreza.dolearn.flow.bind_child.screen;

import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.child_list.screen.ChildListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Bind an existing kid by archive id and password, from the child list. */
@RunWith(RobolectricTestRunner.class)
public class BindChildTest {

    @Test
    public void bindAKidAfterAWrongPassword() throws Exception {
        // a guardian who starts with no kid
        Activity main = AppDriver.signIn("guardian-1004");
        ChildListActivity list = AppDriver.open(new Intent(main, ChildListActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("添加孩子"), 5000));
        // Checked before binding, so the final assertion shows the kid came from this flow.
        assertFalse(AppDriver.texts(list).contains("孙小刚"));
        UiKit.tap(list.getWindow().getDecorView(), "添加孩子");
        UiKit.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "绑定已存在的孩子档案");
        BindChildActivity bind = AppDriver.next(list, 1000);

        ((EditText) bind.findViewById(R.id.archiveIdInput)).setText("DL1103");
        ((EditText) bind.findViewById(R.id.paswInput)).setText("000000");
        bind.findViewById(R.id.submit).performClick();
        assertTrue(AppDriver.waitFor(() -> "档案号或密码错误".equals(UiKit.toast()), 5000));
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.paswInput)).setText(" 123456 ");
        bind.findViewById(R.id.submit).performClick();
        assertTrue(AppDriver.waitFor(bind::isFinishing, 5000));
        assertEquals("孩子绑定成功", UiKit.toast());

        // A new list instance is opened, so the kid must appear in fresh data rather than the old
        // screen's.
        ChildListActivity after = AppDriver.open(new Intent(main, ChildListActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(after).contains("孙小刚"), 5000));
    }
}
