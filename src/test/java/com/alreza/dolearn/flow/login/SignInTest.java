package com.alreza.dolearn.flow.login;

import android.app.Activity;

import com.alreza.android.fmk.AppManager;
import com.alreza.android.netty.Netty;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.flow.main.screen.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A2: WeChat sign-in stores session and passport and opens the role's home. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void guardianSignsInToMain() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        assertNotNull(home);
        assertEquals(MainActivity.class, home.getClass());
        assertEquals(1001L, (long) AppManager.getSessionPair().first);
        assertNotNull(AppManager.getPassport());
        assertEquals(1001L, Netty.uid);
        System.out.println(AppDriver.texts(home));
    }
}
