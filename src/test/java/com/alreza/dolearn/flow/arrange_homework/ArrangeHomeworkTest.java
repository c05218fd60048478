/*
 * Drives a teacher through arranging a homework end to end: choose a class, set title and
 * description, add one picture, one video and one voice unit, and publish. It then reopens the
 * homework from the list to change its title, and finally cancels it so it no longer appears. The
 * description INFO is how openSettings and the last check find the homework's row. Each upload
 * step waits for the unit adapter's count to rise by one.
 */
package com.alreza.dolearn.flow.arrange_homework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import java.time.Duration;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Arrange a homework with picture, video and voice units, then modify and cancel it. */
@RunWith(RobolectricTestRunner.class)
public class ArrangeHomeworkTest {
    /**
     * Used both as the typed description and as the text searched for in the list, so the two stay
     * in step.
     */
    private static final String INFO = "读三遍课文并录音。";

    @Test
    public void arrangeWithUploadsThenModifyAndCancel() throws Exception {
        final Activity home = AppDriver.signIn("teacher-2001", "老师");
        home.findViewById(R.id.arrangeHomework).performClick();
        final Activity a = AppDriver.next(home, 5000);
        final TextView lesson = a.findViewById(R.id.lessonName);
        // Waits for the first lesson text before switching class, so the next wait shows the
        // lesson following the chosen class.
        assertTrue(AppDriver.waitFor(() -> lesson.getText().toString().contains("认识平面图形"), 5000));

        a.findViewById(R.id.clzzRow).performClick();
        UiKit.tap(UiKit.find(UiKit.dialogView(), "周末英语阅读班"));
        assertTrue(AppDriver.waitFor(() -> lesson.getText().toString().contains("Phonics: a e i"), 5000));
        a.findViewById(R.id.homeworkTitle).performClick();
        UiKit.typeInDialog("英语朗读练习");
        a.findViewById(R.id.homeworkInfo).performClick();
        UiKit.typeInDialog(INFO);

        final RecyclerView units = a.findViewById(R.id.recyclerView);
        // The picture the picker returns is set before the click that opens it.
        Matisse.pickNext(UiKit.picture(a, "hw.png"));
        a.findViewById(R.id.footAddPic).performClick();
        assertTrue(AppDriver.waitFor(() -> units.getAdapter().getItemCount() == 1, 8000));

        File video = new File(a.getCacheDir(), "hw.mp4");
        // The video is a 4096-byte file of zeros in the cache dir, which the camera result below
        // points at.
        Files.write(video.toPath(), new byte[4096]);
        a.findViewById(R.id.footAddVideo).performClick();
        // The add-video click starts an activity for result; the test answers with RESULT_OK and
        // the file's Uri, as a camera would.
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(AppDriver.waitFor(() -> units.getAdapter().getItemCount() == 2, 8000));
        // A second video is refused with a toast; the later wait for exactly three units also
        // shows it was not added.
        a.findViewById(R.id.footAddVideo).performClick();
        assertEquals("每个作业最多只能包含1个视频", UiKit.toast());

        a.findViewById(R.id.footAddVoice).performClick();
        // recordVoice works on the dialog the voice button opens.
        recordVoice(UiKit.dialogView());
        assertTrue(AppDriver.waitFor(() -> units.getAdapter().getItemCount() == 3, 8000));

        a.findViewById(R.id.submitBtn).performClick();
        assertTrue(AppDriver.waitFor(() -> "作业发布成功".equals(UiKit.toast()), 5000));
        // Publishing also finishes the arrange screen.
        assertTrue(a.isFinishing());

        // modify: the saved homework comes back with its three units
        Activity edit = openSettings(home);
        final RecyclerView saved = edit.findViewById(R.id.recyclerView);
        // The reopened homework must show its three saved units and the class and title chosen
        // above.
        assertTrue(AppDriver.waitFor(() -> saved.getAdapter().getItemCount() == 3, 5000));
        assertTrue(AppDriver.texts(edit).containsAll(java.util.Arrays.asList("修改作业", "周末英语阅读班", "英语朗读练习")));
        edit.findViewById(R.id.homeworkTitle).performClick();
        UiKit.typeInDialog("英语朗读练习（改）");
        edit.findViewById(R.id.submitBtn).performClick();
        // An edit is confirmed in a dialog before the success toast appears.
        UiKit.tap(UiKit.find(UiKit.dialogView(), "确定"));
        assertTrue(AppDriver.waitFor(() -> "作业修改成功".equals(UiKit.toast()), 5000));

        // A second visit checks the new title was stored, not only shown.
        edit = openSettings(home);
        final TextView title = edit.findViewById(R.id.homeworkTitle);
        assertTrue(AppDriver.waitFor(() -> title.getText().toString().equals("英语朗读练习（改）"), 5000));
        edit.findViewById(R.id.returnBack).performClick();
        // On this edit screen, back leads to a confirmation that deletes the homework.
        UiKit.tap(UiKit.find(UiKit.dialogView(), "确定"));
        assertTrue(AppDriver.waitFor(() -> "作业删除成功".equals(UiKit.toast()), 5000));
        home.findViewById(R.id.homeworkList).performClick();
        Activity list = AppDriver.next(home, 5000);
        AppDriver.settle(1000);
        // After a one-second settle, no list row may contain INFO.
        assertNull(UiKit.find(list.findViewById(R.id.recyclerView), INFO));
    }

    /** Opens the homework list, then the settings of the homework arranged above. */
    private static Activity openSettings(Activity home) {
        home.findViewById(R.id.homeworkList).performClick();
        final Activity list = AppDriver.next(home, 5000);
        final RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.waitFor(() -> UiKit.find(rows, INFO) != null, 5000));
        View row = UiKit.find(rows, INFO);
        // UiKit.find returns the text view; climbing parents up to the row container reaches the
        // view that holds the settings button.
        while (row.getId() != R.id.container) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.viewHwConf).performClick();
        return AppDriver.next(list, 5000);
    }

    /** Start, three seconds of "microphone" (bytes written into the recording), stop, send. */
    private static void recordVoice(View recorder) throws Exception {
        recorder.findViewById(R.id.bigBtnImg).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV_VoiceRecord");
        // Writes 3000 zero bytes into each file in the recorder's folder after starting, so the
        // recording is not empty.
        for (File f : dir.listFiles()) {
            Files.write(f.toPath(), new byte[3000]);
        }
        // Advances the main looper three seconds so the recording gets a duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second tap stops and the third sends; the short settle between them lets the stop
        // take effect.
        recorder.findViewById(R.id.bigBtnImg).performClick();
        AppDriver.settle(100);
        recorder.findViewById(R.id.bigBtnImg).performClick();
    }

}
