/*
 * Opens the share screen of a handed-in homework and presses share twice. With external storage
 * removed, the capture fails with 找不到SD卡 and nothing is shared. With storage mounted, the share
 * action records the Moments platform, a text naming the kid and the homework, and a non-empty
 * image file. Finally it checks that no capture thread is left running.
 */
package com.alreza.dolearn.flow.homework_share;

import com.alreza.dolearn.UiKit;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.homework_share.screen.HomeworkShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The share card of a handed-in homework, captured to a picture and shared to WeChat Moments
 * through the share stand-in; without storage the capture fails with a message.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkShareTest {
    @Test
    public void shareCardToMoments() throws Exception {
        Activity main = AppDriver.signIn("guardian-1001");
        Intent i = new Intent(main, HomeworkShareActivity.class);
        i.putExtra("cid", 765347646775296L);
        final Activity screen = AppDriver.open(i);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(screen).contains("王小明 -- 周末数学思维班"), 5000));

        // Storage state is switched through ShadowEnvironment before each click, so one screen
        // exercises both paths.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        screen.findViewById(R.id.shareBtn).performClick();
        assertTrue(AppDriver.waitFor(() -> String.valueOf(UiKit.toast()).contains("找不到SD卡"), 5000));
        // ShareAction.last() stays null, which shows the failed capture never reached sharing.
        assertNull(ShareAction.last());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        screen.findViewById(R.id.shareBtn).performClick();
        assertTrue(AppDriver.waitFor(() -> ShareAction.last() != null, 5000));
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.last().getPlatform());
        assertEquals("王小明完成了作业《生活中的图形》，快来看看吧！", ShareAction.last().getText());
        // A length above zero shows that the captured card was written to the file.
        assertTrue(ShareAction.last().getMedia().getFile().length() > 0);
        // each capture's thread ends once its callbacks have run
        assertTrue(AppDriver.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("CaptureImgTask")), 3000));
    }
}
