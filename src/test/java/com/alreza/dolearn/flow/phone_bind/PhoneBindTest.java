/*
 * Binds a phone number from the profile screen. The test opens the bind screen from the mobile
 * row, waits for its captcha and fills in the answer the backend gives for that image. It then
 * requests an SMS code, enters a wrong code and then the real one, and checks that a reopened
 * profile shows the number. captchaSrc reads the screen's preloaded captcha response by
 * reflection, so the test can wait for it and ask the backend for its answer.
 */
package com.alreza.dolearn.flow.phone_bind;

import com.alreza.dolearn.UiKit;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.coop.wild.web.api.frontend.global.resp.ImnCodeResp;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.phone_bind.screen.PhoneBindActivity;
import com.alreza.dolearn.flow.user_detail.screen.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the profile's mobile row: captcha, SMS code (read from the stand-in's outbox), a wrong
 * code refused, the right one binds and the profile shows the number.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {
    @Test
    public void captchaSmsCodeBind() throws Exception {
        // A fresh account per run, named from nanoTime, so the bind does not start on an account
        // that was already bound.
        Activity main = AppDriver.signIn("phone-" + System.nanoTime());
        final Activity profile = AppDriver.open(new Intent(main, UserDetailActivity.class));
        profile.findViewById(R.id.mobileRow).performClick();
        final Activity screen = AppDriver.next(profile, 5000);
        assertEquals(PhoneBindActivity.class, screen.getClass());
        assertTrue(AppDriver.waitFor(() -> captchaSrc(screen) != null, 5000));
        // Builds an 11-digit number. nanoTime % 100000000 plus 100000000 is a 9-digit value
        // starting with 1, and dropping that 1 keeps 8 digits with leading zeros: 42 gives
        // 100000042, then 00000042, then 13900000042.
        final String mobile = "139" + String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);

        text(screen, R.id.phoneInput).setText(mobile);
        text(screen, R.id.imnCodeInput).setText(AppDriver.backend().captchaCode(captchaSrc(screen)));
        screen.findViewById(R.id.getCheckCode).performClick();
        assertTrue(AppDriver.waitFor(() -> "验证码成功发送".equals(UiKit.toast()), 5000));
        // Once the code is sent, the number field is locked and the button turns into a countdown
        // label.
        assertFalse(screen.findViewById(R.id.phoneInput).isEnabled());
        assertTrue(AppDriver.waitFor(() -> text(screen, R.id.getCheckCode).getText().toString().startsWith("重新获取("), 3000));

        String code = AppDriver.backend().smsCode(mobile);
        // Enters whichever of 1234 and 4321 differs from the real code, so this attempt is always
        // wrong.
        text(screen, R.id.checkCodeInput).setText(code.equals("1234") ? "4321" : "1234");
        screen.findViewById(R.id.bind).performClick();
        assertTrue(AppDriver.waitFor(() -> "短信验证码错误".equals(UiKit.toast()), 5000));
        // A wrong code leaves the screen open for another try.
        assertFalse(screen.isFinishing());

        text(screen, R.id.checkCodeInput).setText(code);
        screen.findViewById(R.id.bind).performClick();
        assertTrue(AppDriver.waitFor(() -> "手机号码绑定成功".equals(UiKit.toast()), 5000));
        assertTrue(screen.isFinishing());
        final Activity again = AppDriver.open(new Intent(main, UserDetailActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(again).contains(mobile), 5000));
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String captchaSrc(Activity screen) {
        try {
            // preLoadResp is a private field of BaseActivity, so it is read by reflection. Null
            // means the captcha has not loaded yet, and a missing field turns into an
            // IllegalStateException.
            Field f = BaseActivity.class.getDeclaredField("preLoadResp");
            f.setAccessible(true);
            ImnCodeResp resp = (ImnCodeResp) f.get(screen);
            return resp == null ? null : resp.src;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
