package com.alreza.dolearn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alreza.android.fmk.AppManager;
import com.alreza.android.netty.Netty;
import com.alreza.dolearn.flow.login.screen.LoginMainActivity;
import com.alreza.stub.backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would under Robolectric: one backend stand-in per JVM on the port the
 * app's setting names (R.string.netty_gate_url), screens followed through the intents they start, the main looper idled
 * while real network threads answer.
 */
public class AppDriver {
    private static BackendServer backend;

    private static android.app.Application lastApp;

    /**
     * The stand-in, started once per JVM. Call it first in each test: on a new test's application
     * it also forgets the app's static state that outlives a Robolectric test (the activity stack
     * that AppManager reads preferences through, the session Netty sends).
     */
    public static synchronized BackendServer backend() {
        if (RuntimeEnvironment.getApplication() != lastApp) {
            lastApp = RuntimeEnvironment.getApplication();
            AppManager.getActivityStack().clear();
            Netty.uid = 0;
            Netty.uses = null;
        }
        if (backend == null) {
            String gate = RuntimeEnvironment.getApplication().getString(R.string.netty_gate_url);
            try {
                backend = BackendServer.start(Uri.parse(gate).getPort());
            } catch (IllegalStateException e) {
                throw new IllegalStateException(gate + " is taken (another checkout testing?): build"
                        + " and test with DOLEARN_BACKEND_PORT=<free port> (build/unpack-aars.sh)", e);
            }
        }
        return backend;
    }

    /**
     * Stops the stand-in, so what the app sends from now on fails as with no network (the
     * request's reject path); the next backend() starts it again with its data loaded fresh.
     */
    public static synchronized void offline() {
        backend().stop();
        backend = null;
    }

    /**
     * Signs in through the login screen with the WeChat profile of a user in the stand-in's data
     * (e.g. "guardian-1001", "teacher-2001"), and returns the screen the app goes to.
     */
    public static <T extends Activity> T signIn(String who) throws IOException {
        return next(wxLogin(who), 10000);
    }

    /**
     * Signs in a user with several roles as the one picked in the role chooser by its name (e.g.
     * "老师", "区域校长"); a role remembered from an earlier sign-in skips the chooser.
     */
    public static <T extends Activity> T signIn(String who, String roleName) throws IOException {
        final LoginMainActivity login = wxLogin(who);
        waitFor(() -> chooserRow(roleName) != null || shadowOf(login).peekNextStartedActivity() != null, 10000);
        if (chooserRow(roleName) != null) {
            UiKit.tap(chooserRow(roleName));
        }
        return next(login, 10000);
    }

    private static TextView chooserRow(String roleName) {
        android.app.Dialog d = UiKit.dialog(0);
        return d == null ? null : UiKit.find(d.getWindow().getDecorView(), roleName);
    }

    /** Opens the login screen and taps WeChat sign-in as that user; returns the login screen. */
    public static LoginMainActivity wxLogin(String who) throws IOException {
        backend();
        File profile = File.createTempFile("wx-profile", ".properties");
        profile.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(profile)) {
            out.write(("openid=openid-" + who + "\nunionid=unionid-" + who
                    + "\naccess_token=t\nrefreshToken=r\nexpires_in=7200\n").getBytes("UTF-8"));
        }
        System.setProperty("umeng.wechat.profile", profile.getPath());
        final LoginMainActivity login = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        waitFor(() -> login.findViewById(R.id.wx_login_btn).hasOnClickListeners(), 5000);
        login.findViewById(R.id.wx_login_btn).performClick();
        return login;
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (true) {
            looper.idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void settle(long ms) {
        waitFor(() -> false, ms);
    }

    /** Waits for the activity to start another one, then creates and resumes that one. */
    public static <T extends Activity> T next(Activity from, long timeoutMs) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        if (started[0] == null) {
            return null;
        }
        return open(started[0]);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(300);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the device's media player learns of a clip (Robolectric plays no media; use as
     * ShadowMediaPlayer's media info provider): the length its MP4 (mvhd) or WAV header gives, only
     * when its address answers 200 with those bytes; otherwise none, so opening it fails.
     */
    public static ShadowMediaPlayer.MediaInfo clip(DataSource ds) {
        try {
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            HttpURLConnection c = (HttpURLConnection) new URL((String) f.get(ds)).openConnection();
            byte[] b = c.getInputStream().readAllBytes();
            String head = new String(b, StandardCharsets.ISO_8859_1);
            int p = head.indexOf("mvhd");
            ByteBuffer bb = ByteBuffer.wrap(b);
            long ms = p > 0 ? bb.getInt(p + 20) * 1000L / bb.getInt(p + 16)
                    : head.startsWith("RIFF") ? (b.length - 44) * 1000L / bb.order(ByteOrder.LITTLE_ENDIAN).getInt(28) : 0;
            return ms > 0 ? new ShadowMediaPlayer.MediaInfo((int) ms, 0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The texts of the visible TextViews (buttons included), top to bottom. */
    public static List<String> texts(Activity activity) {
        return UiKit.texts(activity.getWindow().getDecorView());
    }

    /** Renders the activity's window to a PNG (needs GraphicsMode NATIVE). */
    public static File png(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720;
        int h = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
