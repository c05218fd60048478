/*
 * Opens the child list as a signed-in guardian and goes through the add dialog into the kid input
 * screen. It then checks three submits in order. An empty name is refused with a toast while the
 * screen stays open. A padded name with a picked grade succeeds, and a freshly opened child list
 * then shows the kid with the grade as the next text. An offline submit shows the network toast
 * and the latest dialog goes away.
 */
package com.alreza.dolearn.flow.input_child.screen;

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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Create a kid from the child list; an empty name is refused. */
@RunWith(RobolectricTestRunner.class)
public class InputChildTest {

    @Test
    public void createAKidWithNameAndGrade() throws Exception {
        Activity main = AppDriver.signIn("guardian-1004");
        ChildListActivity list = AppDriver.open(new Intent(main, ChildListActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("添加孩子"), 5000));
        UiKit.tap(list.getWindow().getDecorView(), "添加孩子");
        UiKit.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "创建孩子档案");
        InputChildActivity input = AppDriver.next(list, 1000);

        input.findViewById(R.id.submit).performClick();
        assertTrue(AppDriver.waitFor(() -> "请输入孩子姓名".equals(UiKit.toast()), 5000));
        // A refused submit must keep the input screen open, so isFinishing stays false here.
        assertFalse(input.isFinishing());

        ((EditText) input.findViewById(R.id.kidNameInput)).setText(" 刘小雨 ");
        input.findViewById(R.id.pickGradeRow).performClick();
        UiKit.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小学二年级");
        // Picking a grade from the dialog must show it on the input screen before submitting.
        assertTrue(AppDriver.texts(input).contains("小学二年级"));
        input.findViewById(R.id.submit).performClick();
        assertTrue(AppDriver.waitFor(input::isFinishing, 5000));
        assertEquals("添加孩子成功", UiKit.toast());

        ChildListActivity after = AppDriver.open(new Intent(main, ChildListActivity.class));
        // The name was typed with spaces around it, so finding the bare name as a whole text shows
        // it was trimmed before being stored.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(after).contains("刘小雨"), 5000));
        List<String> texts = AppDriver.texts(after);
        // The grade is expected as the text right after the kid's name, so this depends on the
        // order of texts in the row; the wait above already ensured indexOf does not return -1.
        assertEquals("小学二年级", texts.get(texts.indexOf("刘小雨") + 1));

        // with no network the screen is released and says so
        InputChildActivity offline = AppDriver.open(new Intent(main, InputChildActivity.class));
        ((EditText) offline.findViewById(R.id.kidNameInput)).setText("刘小雪");
        // The network goes off only after the name is typed, so the submit below is the request
        // that fails.
        AppDriver.offline();
        offline.findViewById(R.id.submit).performClick();
        // Both parts must hold together: the failure toast is shown and the latest dialog is no
        // longer showing, so the screen is not left blocked.
        assertTrue(AppDriver.waitFor(() -> "网络不给力".equals(UiKit.toast()) && !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }
}
