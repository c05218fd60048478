/*
 * Covers the homework channel screen, which is opened by channel id and counts as loaded once
 * 查看作业要求 shows. The main test views an audited homework and its requirement, then adds text,
 * picture, video and voice units to channel 90041 and submits them. It then signs in as a teacher
 * to audit that channel with level B and four stars, and signs back in as the guardian to see the
 * result. Which menu item is visible, submit or audit, depends on who is signed in. Other tests
 * check the requirement text size and loading when the detail arrives before the menu.
 */
package com.alreza.dolearn.flow.homework_channel;

import com.alreza.dolearn.UiKit;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.homework_channel.screen.HomeworkChannelActivity;
import com.alreza.dolearn.flow.homework_share.screen.HomeworkShareActivity;
import com.lxj.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import me.jessyan.autosize.utils.AutoSizeUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A guardian views an audited homework and its requirement, then does one with text,
 * picture, video and voice units and submits it; the class teacher audits it and the guardian
 * sees the level. Uses channel 90041 (王小红, 创意美术课, status 0 in the stand-in's data).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkChannelTest {
    /**
     * Opens the channel with extra cid and waits for the requirement link; a timeout is not
     * asserted here.
     */
    private static Activity channel(Activity from, long cid) {
        Intent i = new Intent(from, HomeworkChannelActivity.class);
        i.putExtra("cid", cid);
        final Activity a = AppDriver.open(i);
        AppDriver.waitFor(() -> AppDriver.texts(a).contains("查看作业要求"), 5000);
        return a;
    }

    /** Whether the screen's toolbar menu shows this item. */
    private static boolean menuShows(Activity a, int item) {
        // Throws a NullPointerException if the menu has no such item.
        return ((HomeworkChannelActivity) a).getToolbar().getMenu().findItem(item).isVisible();
    }

    /**
     * Number of content units: the editor's child count minus one child that is not a unit; for
     * example, 3 children mean 2 units.
     */
    private static int units(Activity a) {
        return ((android.view.ViewGroup) a.findViewById(R.id.homeworkEditor)).getChildCount() - 1;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void requirementTextTakesItsDesignSize() throws Exception {
        final Activity view = channel(AppDriver.signIn("guardian-1001"), 765347646775296L);
        view.findViewById(R.id.viewHomeworkDesire).performClick();
        TextView content = UiKit.find(UiKit.dialogView(), "找一找家里的圆形、正方形和三角形，拍照上传并说一说它们在哪里。");
        // At xhdpi the requirement text must measure 9 mm converted to pixels by AutoSizeUtils,
        // within half a pixel.
        assertEquals(AutoSizeUtils.mm2px(view, 9), content.getTextSize(), 0.5f);
    }

    @Test
    public void viewDoSubmitAudit() throws Exception {
        Activity main = AppDriver.signIn("guardian-1001");
        final Activity view = channel(main, 765347646775296L);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(view).containsAll(Arrays.asList("我找到了圆形的钟、方形的窗户和三角形的衣架。", "A")), 5000));
        view.findViewById(R.id.viewHomeworkDesire).performClick();
        assertTrue(AppDriver.waitFor(() -> UiKit.dialogShows("找一找家里的圆形、正方形和三角形，拍照上传并说一说它们在哪里。"), 3000));

        final Activity hw = channel(main, 90041L);
        // For the guardian, submit shows only after the detail loads, hence the wait, and audit
        // stays hidden.
        assertTrue(AppDriver.waitFor(() -> menuShows(hw, R.id.edit_homework_submit), 5000));
        assertFalse(menuShows(hw, R.id.edit_homework_audit));
        shadowOf(hw).clickMenuItem(R.id.edit_homework_submit);
        // Submitting with no units is refused with a toast.
        assertEquals("请添加内容后再提交", UiKit.toast());

        hw.findViewById(R.id.footAddText).performClick();
        UiKit.typeInDialog("我画了一朵向日葵");

        File pic = File.createTempFile("garden", ".jpg");
        Bitmap bm = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        // A filled 320x240 JPEG gives the picture unit real image bytes.
        bm.eraseColor(0xFF33CC66);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Matisse.pickNext(pic.getPath());
        hw.findViewById(R.id.footAddPic).performClick();
        // Two units are expected: the text plus the picture.
        assertTrue(AppDriver.waitFor(() -> units(hw) == 2, 10000));

        hw.findViewById(R.id.footAddVideo).performClick();
        // The video button starts an activity for result; the test answers that request with a
        // file URI pointing at 8192 zero bytes.
        Intent camera = shadowOf(hw).getNextStartedActivityForResult().intent;
        File mp4 = File.createTempFile("garden", ".mp4");
        Files.write(mp4.toPath(), new byte[8192]);
        shadowOf(hw).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp4)));
        assertTrue(AppDriver.waitFor(() -> units(hw) == 3, 10000));
        // A second video is refused, since each homework holds at most one.
        hw.findViewById(R.id.footAddVideo).performClick();
        assertEquals("每个作业最多只能包含1个视频", UiKit.toast());

        hw.findViewById(R.id.footAddVoice).performClick();
        // The big button is tapped three times: before and after 2.5 seconds of main looper time,
        // and once more after the takes have been filled.
        View big = UiKit.dialog(2000).findViewById(R.id.bigBtnImg);
        big.performClick();
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        big.performClick();
        // The microphone under Robolectric leaves the take empty; give it the bytes a device would record.
        File takes = new File(Environment.getExternalStorageDirectory(), "bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV_VoiceRecord");
        // Throws if the recording folder does not exist, because listFiles then returns null.
        for (File f : takes.listFiles()) Files.write(f.toPath(), new byte[2048]);
        big.performClick();
        // Four units are expected: text, picture, video and voice.
        assertTrue(AppDriver.waitFor(() -> units(hw) == 4, 10000));

        shadowOf(hw).clickMenuItem(R.id.edit_homework_submit);
        assertTrue(AppDriver.waitFor(() -> UiKit.dialogShows("作业已成功提交，是否分享给朋友？"), 5000));
        // Choosing 分享 in the success dialog must start the share screen for the same channel.
        UiKit.tap(UiKit.dialogView(), "分享");
        Intent share = shadowOf(hw).getNextStartedActivity();
        assertEquals(HomeworkShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(90041L, share.getLongExtra("cid", -1));

        UiKit.forgetStarted();
        Activity teacherHome = AppDriver.signIn("teacher-2002");
        final Activity audit = channel(teacherHome, 90041L);
        // The teacher sees the four units the guardian submitted, with only the audit item shown.
        assertTrue(AppDriver.waitFor(() -> units(audit) == 4, 5000));
        assertTrue(menuShows(audit, R.id.edit_homework_audit));
        assertFalse(menuShows(audit, R.id.edit_homework_submit));
        // Level B and four stars are set before the audit item is clicked; on success the screen
        // finishes.
        audit.findViewById(R.id.auditAction_B).performClick();
        ((MaterialRatingBar) audit.findViewById(R.id.auditAction_ratingBar)).setRating(4);
        shadowOf(audit).clickMenuItem(R.id.edit_homework_audit);
        assertTrue(AppDriver.waitFor(() -> "操作成功".equals(UiKit.toast()), 5000));
        assertTrue(audit.isFinishing());

        UiKit.forgetStarted();
        main = AppDriver.signIn("guardian-1001");
        final Activity done = channel(main, 90041L);
        // The guardian now sees the text unit, level B and the rating bar at 4.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(done).containsAll(Arrays.asList("我画了一朵向日葵", "B")), 5000));
        assertEquals(4f, ((MaterialRatingBar) done.findViewById(R.id.auditInfo_ratingBar)).getRating(), 0f);
    }

    /** The detail may arrive before the options menu is prepared: the work still loads. */
    @Test
    public void detailBeforeMenuStillLoadsWork() throws Exception {
        Activity main = AppDriver.signIn("guardian-1001");
        Intent i = new Intent(main, HomeworkChannelActivity.class);
        i.putExtra("cid", 765347646775296L);
        // Drives the lifecycle only up to resume, without calling visible().
        ActivityController<HomeworkChannelActivity> c = Robolectric.buildActivity(HomeworkChannelActivity.class, i)
                .create().start().postCreate(null).resume();
        final HomeworkChannelActivity a = c.get();
        // The two units of this audited homework must still load.
        assertTrue(AppDriver.waitFor(() -> units(a) == 2, 5000));
    }
}
