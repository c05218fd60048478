package com.alreza.dolearn.flow.blink;

import android.app.Activity;
import android.widget.TextView;

import com.alreza.android.fmk.AppManager;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.blink.screen.BlinkActivity;
import com.alreza.dolearn.flow.cypage.screen.CypageActivity;
import com.alreza.dolearn.flow.login.screen.LoginMainActivity;
import com.alreza.dolearn.flow.main.screen.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Start, user agreement and heartbeat. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Without a passport the splash opens the login screen; with one it resumes the login. */
    @Test
    public void splashOpensLoginOrResumesStoredLogin() throws Exception {
        AppDriver.backend();
        Activity splash = Robolectric.buildActivity(BlinkActivity.class).setup().get();
        assertEquals(LoginMainActivity.class, AppDriver.next(splash, 5000).getClass());

        AppDriver.signIn("guardian-1002");
        String passport = AppManager.getPassport().token;
        splash = Robolectric.buildActivity(BlinkActivity.class).setup().get();
        assertEquals(MainActivity.class, AppDriver.next(splash, 10000).getClass());
        // the stand-in takes a passport once; the splash stores the refreshed one
        assertNotEquals(passport, AppManager.getPassport().token);
    }

    /** The agreement link opens the article page with its title fetched. */
    @Test
    public void loginScreenOpensUserAgreement() {
        AppDriver.backend();
        final LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        AppDriver.waitFor(() -> login.findViewById(R.id.app_protocol).hasOnClickListeners(), 5000);
        login.findViewById(R.id.app_protocol).performClick();
        final Activity page = AppDriver.next(login, 5000);
        assertEquals(CypageActivity.class, page.getClass());
        final TextView title = page.findViewById(R.id.toolbarTitle);
        assertTrue(AppDriver.waitFor(() -> title.getText().length() > 0, 5000));
    }

    /** Once signed in, the heartbeat the application started reaches the stand-in. */
    @Test
    public void heartbeatReachesBackendWhileSignedIn() throws Exception {
        AppDriver.signIn("guardian-1003");
        int before = AppDriver.backend().heartbeats();
        assertTrue(AppDriver.waitFor(() -> AppDriver.backend().heartbeats() > before, 20000));
    }
}
