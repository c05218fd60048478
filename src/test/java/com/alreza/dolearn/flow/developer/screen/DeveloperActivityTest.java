/*
 * Signs in as a guardian whose admin panel becomes visible, then enters the developer screen and
 * checks its uploads and demo buttons. Matisse.pickNext supplies the path returned by the
 * following pick, so each upload button is clicked right after a file is set. Clicks with nothing
 * set must upload nothing. Each demo button is then clicked in turn: its started intent is checked
 * against the expected class, and that screen is opened to confirm that it is not finishing.
 */
package com.alreza.dolearn.flow.developer.screen;

import com.alreza.dolearn.UiKit;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.alreza.android.widget.cn_recorder.cn_video_recorder.VideoRecorderMainActivity;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.homework_share.screen.HomeworkShareActivity;
import com.alreza.dolearn.flow.main.screen.MainActivity;
import com.alreza.dolearn.test_flow.oatmeat_main.OatmealListTestActivity;
import com.alreza.dolearn.test_flow.oatmeat_main.OatmealMainTest;
import com.alreza.dolearn.test_flow.push_notification.screen.PushNotificationDemo;
import com.alreza.dolearn.test_flow.zh_demo_main.screen.ZhDemoActivity;
import com.alreza.dolearn.test_flow.zr_helloworld.screen.ZrDemoCnImage;
import com.alreza.dolearn.test_flow.zr_helloworld.screen.ZrDemoCnVideo;
import com.alreza.dolearn.test_flow.zr_helloworld.screen.ZrDemoCnVoice;
import com.alreza.dolearn.test_flow.zr_test_jsbridge.screen.TestJsBridgeRemote0Activity;
import com.alreza.dolearn.test_flow.zr_test_jsbridge.screen.TestJsBridgeSimpleActivity;
import com.alreza.dolearn.test_flow.zr_test_video_player.SimpleVideoPlayerActivity;
import com.lxj.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The developer panel of an admin uploads what the picker returns and opens every demo screen. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {

    /**
     * Polls for up to 20 seconds for the latest toast to equal the text; uploads get the longest
     * wait in these tests.
     */
    private static boolean toastIs(String text) {
        return AppDriver.waitFor(() -> text.equals(UiKit.toast()), 20000);
    }

    @Test
    public void adminUploadsPicksAndEveryButtonOpensItsScreen() throws Exception {
        MainActivity main = AppDriver.signIn("guardian-1001");
        assertTrue(AppDriver.waitFor(() -> main.findViewById(R.id.cyAdminPanel).getVisibility() == View.VISIBLE, 5000));
        main.findViewById(R.id.enterDeveloper).performClick();
        DeveloperActivity dev = AppDriver.next(main, 3000);

        // A real 40x30 PNG is written to a temp file, so the image upload sends valid image bytes.
        File png = File.createTempFile("pick", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Matisse.pickNext(png.getPath());
        dev.findViewById(R.id.uploadFileBtn).performClick();
        assertTrue(toastIs("图片上传成功"));

        File mp4 = File.createTempFile("pick", ".mp4");
        try (FileOutputStream os = new FileOutputStream(mp4)) {
            // The video file holds 4096 zero bytes and is not a playable video.
            os.write(new byte[4096]);
        }
        Matisse.pickNext(mp4.getPath());
        dev.findViewById(R.id.uploadVideoBtn).performClick();
        assertTrue(toastIs("视频上传成功"));

        // the pickers left without a pick: nothing is uploaded
        dev.findViewById(R.id.uploadFileBtn).performClick();
        dev.findViewById(R.id.uploadVideoBtn).performClick();
        AppDriver.settle(1000);
        // After a one-second settle, the latest toast is still the video success message, which
        // shows that neither empty pick produced a new toast.
        assertEquals("视频上传成功", UiKit.toast());

        // Each row pairs a button id with the activity class that button must start; the entries
        // are cast back when used.
        Object[][] buttons = {
                {R.id.testSimpleVideaPlayer, SimpleVideoPlayerActivity.class},
                {R.id.removeJsb, TestJsBridgeRemote0Activity.class},
                {R.id.jsBridgeSimple, TestJsBridgeSimpleActivity.class},
                {R.id.testZhDemo, ZhDemoActivity.class},
                {R.id.cnImageDemo, ZrDemoCnImage.class},
                {R.id.cnVideoDemo, ZrDemoCnVideo.class},
                {R.id.cnVoiceDemo, ZrDemoCnVoice.class},
                {R.id.videoRecorderBaseDemo, VideoRecorderMainActivity.class},
                {R.id.homeworkShareDemo, HomeworkShareActivity.class},
                {R.id.oatmealPlayer, OatmealMainTest.class},
                {R.id.oatmealPlayerList, OatmealListTestActivity.class},
                {R.id.pushNotificationDemo, PushNotificationDemo.class}};
        for (Object[] b : buttons) {
            dev.findViewById((Integer) b[0]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each check sees only the
            // start made by its own button.
            Intent started = shadowOf(dev).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), started.getComponent().getClassName());
            Activity screen = AppDriver.open(started);
            // Opening the started screen and checking isFinishing catches demos that close
            // themselves during start-up.
            assertFalse(screen.isFinishing());
        }
    }
}
