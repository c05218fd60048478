/*
 * Signs in as a teacher, opens the sidelight upload screen, and switches its class through a
 * dialog. It types a title and a description through dialogs, then adds a picked picture, a
 * captured picture and a recorded video, and publishes from the menu. Each media add is confirmed
 * by the unit list growing by one, and a second video is refused with a toast. After publishing,
 * the sidelight list must show the title and the description.
 */
package com.alreza.dolearn.flow.upload_sidelight;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.lxj.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A teacher posts a sidelight with pictures and a video to a chosen class. */
@RunWith(RobolectricTestRunner.class)
public class UploadSidelightTest {
    @Test
    public void postSidelightWithMedia() throws Exception {
        Activity home = AppDriver.signIn("teacher-2001", "老师");
        home.findViewById(R.id.uploadSideLight).performClick();
        final Activity u = AppDriver.next(home, 5000);
        final TextView clzz = u.findViewById(R.id.clzzName);
        // The screen preselects a class once its data has loaded. Waiting for that name shows
        // loading is done before the class row is clicked.
        assertTrue(AppDriver.waitFor(() -> clzz.getText().toString().equals("周末数学思维班"), 5000));
        u.findViewById(R.id.clzzRow).performClick();
        UiKit.tap(UiKit.find(UiKit.dialogView(), "周末英语阅读班"));
        assertEquals("周末英语阅读班", clzz.getText().toString());

        u.findViewById(R.id.sidelightTitle).performClick();
        UiKit.typeInDialog("英语角活动");
        u.findViewById(R.id.sidelightInfo).performClick();
        UiKit.typeInDialog("大家用英语介绍自己的玩具。");

        final RecyclerView units = u.findViewById(R.id.recyclerView);
        // Each image is queued with Matisse before the click that asks for it. The list count is
        // then polled for up to 8000 ms, because adding a unit takes time.
        Matisse.pickNext(UiKit.picture(u, "sl1.png"));
        u.findViewById(R.id.footAddPic).performClick();
        assertTrue(AppDriver.waitFor(() -> units.getAdapter().getItemCount() == 1, 8000));
        Matisse.captureNext(UiKit.picture(u, "sl2.png"));
        u.findViewById(R.id.footAddPic).performClick();
        assertTrue(AppDriver.waitFor(() -> units.getAdapter().getItemCount() == 2, 8000));
        // The video is 4096 zero bytes in the cache dir. Only its file URI is handed back to the
        // screen.
        File video = new File(u.getCacheDir(), "sl.mp4");
        Files.write(video.toPath(), new byte[4096]);
        u.findViewById(R.id.footAddVideo).performClick();
        // The click starts an activity for a result. Its intent is fed back with RESULT_OK and the
        // file URI, which is how the screen receives the video.
        Intent camera = shadowOf(u).getNextStartedActivityForResult().intent;
        shadowOf(u).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(AppDriver.waitFor(() -> units.getAdapter().getItemCount() == 3, 8000));
        u.findViewById(R.id.footAddVideo).performClick();
        // The toast is read right after the click, without polling, so the refusal has to be shown
        // at once.
        assertEquals("每个花絮最多只能包含1个视频", UiKit.toast());

        shadowOf(u).clickMenuItem(R.id.edit_upload_sidelight);
        // Publishing starts from the options menu item. The success toast follows the upload, so
        // it is polled, and the screen then finishes itself.
        assertTrue(AppDriver.waitFor(() -> "花絮发布成功".equals(UiKit.toast()), 5000));
        assertTrue(u.isFinishing());

        home.findViewById(R.id.sidelightList).performClick();
        final Activity list = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("英语角活动"), 5000));
        assertTrue(AppDriver.texts(list).contains("大家用英语介绍自己的玩具。"));
    }

}
