/*
 * Checks sign-in through the test driver. A guardian lands on MainActivity with the session,
 * passport and network uid set for 1001. A teacher account with two roles gets a role chooser,
 * picks the teacher role, and goes straight to the teacher home on the next sign-in. A login that
 * loses the network shows its WeChat button again.
 */
package com.alreza.dolearn.flow.login;

import android.view.View;
import android.app.Activity;
import android.app.Dialog;

import com.alreza.android.fmk.AppManager;
import com.alreza.android.netty.Netty;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.login.screen.LoginMainActivity;
import com.alreza.dolearn.flow.main.screen.MainActivity;
import com.alreza.dolearn.flow.teacher_main.screen.TeacherMainActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** WeChat sign-in stores session and passport and opens the role's home (or asks for a role). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void guardianSignsInToMain() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        assertNotNull(home);
        assertEquals(MainActivity.class, home.getClass());
        // The first item of the session pair holds the user id; the cast to long makes
        // assertEquals compare two primitive longs.
        assertEquals(1001L, (long) AppManager.getSessionPair().first);
        assertNotNull(AppManager.getPassport());
        // Netty.uid is static, so it reflects the latest sign-in.
        assertEquals(1001L, Netty.uid);
    }

    @Test
    public void userWithTwoRolesPicksOneThenItIsRemembered() throws Exception {
        LoginMainActivity login = AppDriver.wxLogin("teacher-2001");
        // Waits up to 10 s for the chooser; the instanceof check passes over any other dialog that
        // is the latest in the meantime.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog, 10000));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The exact list pins the chooser's title and the order of the two roles.
        assertEquals(Arrays.asList("请选择登录角色：", "老师", "家长"), UiKit.texts(chooser.getWindow().getDecorView()));
        UiKit.tap(chooser.getWindow().getDecorView(), "老师");
        Activity home = AppDriver.next(login, 5000);
        assertEquals(TeacherMainActivity.class, home.getClass());

        // the next sign-in goes straight to the remembered role's home
        Activity again = AppDriver.signIn("teacher-2001");
        // No role is given on this second sign-in, so landing on the teacher home shows the first
        // choice was kept.
        assertEquals(TeacherMainActivity.class, again.getClass());
    }

    @Test
    public void failedSignInShowsTheButtonAgain() throws Exception {
        LoginMainActivity login = AppDriver.wxLogin("guardian-1001");
        // The network goes off after the login was started, so that sign-in fails and the button
        // must become visible again.
        AppDriver.offline();
        View button = login.findViewById(R.id.wx_login_btn);
        assertTrue(AppDriver.waitFor(() -> button.getVisibility() == View.VISIBLE, 10000));
    }
}
