/*
 * Drives the teacher's sign-in table for one lesson, whose pager holds SigninMemberFragment pages
 * told apart by getType. By the assertions, type 0 holds unsigned members, 1 signed-in members and
 * 2 members on leave. The first test signs members in by tapping, asks leave by long-press
 * (cancelled once, confirmed once), submits and checks the reloaded pages. The second recreates
 * the activity, checks that each page still lists its own members, then submits offline. fragment,
 * page and names look pages up by type in the fragment manager, so they follow whichever instances
 * currently exist.
 */
package com.alreza.dolearn.flow.signin_tr;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alreza.coop.wild.vo.be.train.WTrClassMember;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.signin_tr.module.SigninMemberFragment;
import com.alreza.dolearn.flow.signin_tr.screen.SigninTrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A teacher marks today's lesson's members signed in or on leave and submits the table. */
@RunWith(RobolectricTestRunner.class)
public class SigninTrTest {
    @Test
    public void markMembersAndSubmit() throws Exception {
        AppDriver.signIn("teacher-2001", "老师");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SigninTrActivity.class)
                .putExtra("spu", 7001L).putExtra("lesson", 700104L);
        final SigninTrActivity s = AppDriver.open(it);
        // Lesson 700104 starts with all three members unsigned.
        assertTrue(AppDriver.waitFor(() -> names(s, 0).size() == 3, 5000));
        assertEquals(Arrays.asList("王小明", "刘洋洋", "陈可可"), names(s, 0));

        s.findViewById(R.id.submitBtn).performClick();
        // A submit with no changes is refused at once, so the toast is read without waiting.
        assertEquals("无变动不需提交!", UiKit.toast());

        // A tap signs the member in and moves it off the unsigned page; settle lets the lists
        // update.
        UiKit.tap(UiKit.find(page(s, 0), "王小明"));
        AppDriver.settle(100);
        // leave asked, then cancelled: the member stays unsigned and can still be signed in
        longPress(page(s, 0), "刘洋洋");
        UiKit.tap(UiKit.find(UiKit.dialogView(), "取消"));
        // Cancelling leave changed nothing; only the member tapped earlier has left the unsigned
        // list.
        assertEquals(Arrays.asList("刘洋洋", "陈可可"), names(s, 0));
        UiKit.tap(UiKit.find(page(s, 0), "刘洋洋"));
        AppDriver.settle(100);
        longPress(page(s, 0), "陈可可");
        UiKit.tap(UiKit.find(UiKit.dialogView(), "确认请假"));
        AppDriver.settle(100);
        // After leave is confirmed, the signed page holds the two tapped members in the order they
        // were tapped.
        assertEquals(Arrays.asList("王小明", "刘洋洋"), names(s, 1));

        s.findViewById(R.id.submitBtn).performClick();
        assertTrue(AppDriver.waitFor(() -> "签到表提交成功".equals(UiKit.toast()), 5000));
        // the table reloaded from the stand-in holds the submitted states
        AppDriver.settle(500);
        ((ViewPager) s.findViewById(R.id.main_pager)).setCurrentItem(2);
        AppDriver.settle(100);
        assertEquals(0, names(s, 0).size());
        assertEquals(Arrays.asList("王小明", "刘洋洋"), names(s, 1));
        assertEquals(Arrays.asList("陈可可"), names(s, 2));
    }

    /** After a rotation each page keeps its tab; a submit with no network is reported. */
    @Test
    public void recreatedPagesAndFailedSubmit() throws Exception {
        AppDriver.signIn("teacher-2001", "老师");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SigninTrActivity.class)
                .putExtra("spu", 7001L).putExtra("lesson", 700103L);
        // Built with a controller instead of AppDriver.open so the activity can be recreated as on
        // a rotation; lesson 700103 starts with two signed members and no unsigned ones.
        ActivityController<SigninTrActivity> c = Robolectric.buildActivity(SigninTrActivity.class, it).setup();
        assertTrue(AppDriver.waitFor(() -> names(c.get(), 1).size() == 2, 5000));
        // After recreate, the restored fragments must still report the right types, so the signed
        // page again lists two members and the unsigned page none.
        final SigninTrActivity s = c.recreate().get();
        assertTrue(AppDriver.waitFor(() -> names(s, 1).size() == 2, 5000));
        assertEquals(0, names(s, 0).size());
        String first = names(s, 1).get(0);
        UiKit.tap(UiKit.find(page(s, 1), first));
        AppDriver.settle(100);
        // Tapping a signed member moves it back to the unsigned page.
        assertEquals(Arrays.asList(first), names(s, 0));

        AppDriver.offline();
        s.findViewById(R.id.submitBtn).performClick();
        // Both the offline toast and a closed latest dialog are required, so a failed submit must
        // not leave its progress dialog showing.
        assertTrue(AppDriver.waitFor(() -> "网络不给力".equals(UiKit.toast()) && !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    private static SigninMemberFragment fragment(SigninTrActivity s, int type) {
        // Returns the first SigninMemberFragment of that type that the manager holds; with no
        // match the test fails with the type in the message.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof SigninMemberFragment && ((SigninMemberFragment) f).getType() == type) {
                return (SigninMemberFragment) f;
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static View page(SigninTrActivity s, int type) {
        return fragment(s, type).getView();
    }

    /** The members a page's list holds. */
    private static List<String> names(SigninTrActivity s, int type) {
        // Nicks in the adapter's order, which is the order the list shows them in.
        List<String> out = new ArrayList<>();
        for (WTrClassMember m : fragment(s, type).getMemberAdapter().getData()) {
            out.add(m.nick);
        }
        return out;
    }

    private static void longPress(View root, String name) {
        View v = UiKit.find(root, name);
        // Climbs from the name view to the first long-clickable ancestor, long-presses it, then
        // settles 100 ms so the leave dialog it opens can be found.
        while (!v.isLongClickable()) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        AppDriver.settle(100);
    }

}
