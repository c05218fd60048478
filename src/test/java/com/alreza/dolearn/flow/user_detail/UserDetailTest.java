/*
 * Signs in with a fresh account name on each run, opens the profile screen and drives it.
 * openProfile waits until the logout text shows and the screen's private userinfo field is set;
 * info reads that field through reflection, and both tests depend on its name. One test edits the
 * nickname, sex and avatar, then checks that a second opening of the screen shows them. The other
 * test logs out and follows the splash screen to login.
 */
package com.alreza.dolearn.flow.user_detail;

import com.alreza.dolearn.UiKit;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alreza.android.fmk.AppManager;
import com.alreza.coop.wild.vo.fe.gate.WMerUserInfo;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.blink.screen.BlinkActivity;
import com.alreza.dolearn.flow.login.module.LoginRedirector;
import com.alreza.dolearn.flow.login.screen.LoginMainActivity;
import com.alreza.dolearn.flow.user_detail.screen.UserDetailActivity;
import com.lxj.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Profile edits and log out, on a user registered by its first WeChat sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
    private static Activity openProfile(String who) throws Exception {
        Activity main = AppDriver.signIn(who);
        final Activity profile = AppDriver.open(new Intent(main, UserDetailActivity.class));
        // Both conditions matter: the logout text shows the layout is up, and a non-null userinfo
        // shows the profile has loaded.
        AppDriver.waitFor(() -> AppDriver.texts(profile).contains("退出登录") && info(profile) != null, 5000);
        return profile;
    }

    /** Nickname (empty refused), sex and avatar are saved and shown again on a new visit. */
    @Test
    public void editNicknameSexAvatar() throws Exception {
        // The nanoTime suffix gives a new account each run, so edits from an earlier run are not
        // present and the no-phone placeholder shows.
        final Activity screen = openProfile("profile-" + System.nanoTime());
        assertTrue(AppDriver.texts(screen).contains("（尚未绑定手机号）"));

        screen.findViewById(R.id.nameRow).performClick();
        // An empty nickname is refused with a toast. The next typeInDialog then enters the real
        // nickname.
        UiKit.typeInDialog("");
        assertEquals("请填入昵称", UiKit.toast());
        UiKit.typeInDialog("小林妈妈");
        screen.findViewById(R.id.sexRow).performClick();
        UiKit.tap(UiKit.dialogView(), "女");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("女"), 5000));

        // A 240x240 solid-colour JPEG at quality 90 is written to a temp file and queued later as
        // the picked avatar.
        File pic = File.createTempFile("avatar", ".jpg");
        Bitmap bm = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the picker left without a pick: the screen is not left blocked
        screen.findViewById(R.id.avatarRow).performClick();
        // No pick is queued for this first click, so the picker returns nothing. The latest dialog
        // must not still be showing after 300 ms.
        AppDriver.settle(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Matisse.pickNext(pic.getPath());
        screen.findViewById(R.id.avatarRow).performClick();
        // The upload counts as done once the stored portrait path contains "/res/". Polling runs
        // for up to 10000 ms, and one more second lets the save finish before the screen is
        // reopened.
        assertTrue(AppDriver.waitFor(() -> info(screen).portrait.contains("/res/"), 10000));
        AppDriver.settle(1000);

        final Activity again = AppDriver.open(new Intent(screen, UserDetailActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(again).containsAll(Arrays.asList("小林妈妈", "女")), 5000));
        // The two screens' portrait fields must be equal, so the new visit loaded the uploaded
        // path.
        assertEquals(info(screen).portrait, info(again).portrait);
    }

    /** Log out opens the splash, forgets role and passport and closes the rest; the splash goes to login. */
    @Test
    public void logOutGoesToLogin() throws Exception {
        Activity screen = openProfile("profile-" + System.nanoTime());
        screen.findViewById(R.id.exitBtn).performClick();
        Activity splash = AppDriver.next(screen, 5000);
        assertEquals(BlinkActivity.class, splash.getClass());
        // After logout the profile screen finishes and the stored role and passport are cleared.
        // The splash screen then starts the login screen.
        assertTrue(screen.isFinishing());
        assertNull(LoginRedirector.loadLoginRole());
        assertNull(AppManager.getPassport());
        assertEquals(LoginMainActivity.class, AppDriver.next(splash, 5000).getClass());
    }

    /**
     * Reads the private field by its name. If that field is renamed, every call throws an
     * IllegalStateException that wraps the reflection error.
     */
    private static WMerUserInfo info(Activity profile) {
        try {
            Field f = UserDetailActivity.class.getDeclaredField("userinfo");
            f.setAccessible(true);
            return (WMerUserInfo) f.get(profile);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
