/*
 * Covers a guardian's kid detail screen. One test opens a kid id that gets an error toast and
 * checks that the grade and sex rows then open no dialog. The other opens a kid from the list,
 * flips grade and sex to the other option and uploads a newly drawn PNG as avatar. A second visit
 * and a direct server query then show the changes were kept; avatarOnServer reads the stored
 * avatar outside the screen, so it can be compared before and after the upload.
 */
package com.alreza.dolearn.flow.child_detail.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.alreza.coop.wild.web.api.frontend.train.req.MyKidInfoReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.MyKidInfoResp;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.child_list.screen.ChildListActivity;
import com.lxj.matisse.Matisse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A kid's details and guardians; change grade, sex and avatar. */
@RunWith(RobolectricTestRunner.class)
public class ChildDetailTest {

    /**
     * Taps the kid by name in the list and returns the detail screen only once its count text has
     * appeared, which marks the details as loaded.
     */
    private static ChildDetailActivity openFromList(Activity main) {
        ChildListActivity list = AppDriver.open(new Intent(main, ChildListActivity.class));
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("刘洋洋"), 5000));
        UiKit.tap(list.getWindow().getDecorView(), "刘洋洋");
        ChildDetailActivity detail = AppDriver.next(list, 1000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(detail).contains("共1个"), 5000));
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The kid's avatar as the server holds it, asked through the app's client. */
    private static String avatarOnServer(long kid) {
        MyKidInfoReq req = new MyKidInfoReq();
        // The tests pass 1104 here.
        req.kid = kid;
        return UiKit.<MyKidInfoResp>ask(req).kid.avatar;
    }

    @Test
    public void aKidThatDidNotLoadOpensNoPicker() throws Exception {
        Activity main = AppDriver.signIn("guardian-1002");
        // The kid id goes in as the string extra "kid"; for this guardian 1101 ends in an error
        // toast.
        ChildDetailActivity detail = AppDriver.open(new Intent(main, ChildDetailActivity.class).putExtra("kid", "1101"));
        assertTrue(AppDriver.waitFor(() -> "孩子不存在".equals(UiKit.toast()), 5000));
        detail.findViewById(R.id.gradeRow).performClick();
        detail.findViewById(R.id.sexRow).performClick();
        // With no kid loaded, neither row has opened a dialog within half a second.
        assertNull(UiKit.dialog(500));
    }

    @Test
    public void changeGradeSexAndAvatar() throws Exception {
        Activity main = AppDriver.signIn("guardian-1002");
        ChildDetailActivity detail = openFromList(main);
        assertEquals("刘洋洋", text(detail, R.id.childName));
        assertEquals("DL1104", text(detail, R.id.archiveId));
        // Chooses the grade that differs from the shown one, so each run makes a change: shown
        // 小学五年级 gives 小学六年级, anything else gives 小学五年级; sex works the same way.
        String grade = "小学五年级".equals(text(detail, R.id.gradeStr)) ? "小学六年级" : "小学五年级";
        String sex = "男".equals(text(detail, R.id.sexStr)) ? "女" : "男";

        detail.findViewById(R.id.gradeRow).performClick();
        UiKit.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), grade);
        assertTrue(AppDriver.waitFor(() -> "孩子信息已更新".equals(UiKit.toast()), 5000));
        detail.findViewById(R.id.sexRow).performClick();
        UiKit.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sex);
        // The sex change is given a fixed 500 ms instead of a toast wait.
        AppDriver.settle(500);

        // Read before the upload so the wait below can detect a change.
        String before = avatarOnServer(1104);
        File png = File.createTempFile("avatar", ".png");
        // A 64×48 ARGB bitmap saved as PNG at quality 100 gives the picker a real image file.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Matisse.pickNext(png.getPath());
        detail.findViewById(R.id.avatarRow).performClick();
        // Polls the server for up to ten seconds until the stored avatar differs.
        assertTrue(AppDriver.waitFor(() -> !before.equals(avatarOnServer(1104)), 10000));

        // a new visit shows what the server keeps
        ChildDetailActivity again = openFromList(main);
        assertEquals(grade, text(again, R.id.gradeStr));
        assertEquals(sex, text(again, R.id.sexStr));
        assertNotEquals(before, avatarOnServer(1104));
    }
}
