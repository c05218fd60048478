/*
 * Covers the class evaluation screen reached from the Mine tab for guardian-1002, which opens on
 * the first class. One test shows that the submit progress dialog closes even with the network
 * off. The other test does four things in order: it refuses a zero-star rating, submits four stars
 * with a unique comment, switches to the second class and back, and then expects the saved rating
 * and comment to be restored with the button relabelled.
 */
package com.alreza.dolearn.flow.clzz_eval;

import com.alreza.dolearn.UiKit;
import android.app.Activity;
import android.widget.TextView;

import com.alreza.android.widget.input.LinesEditView;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rate one of the current kid's classes; no stars is refused, a rating is kept and shown
 * again (with "修改") when the class is picked anew.
 */
@RunWith(RobolectricTestRunner.class)
public class ClzzEvalTest {
    @Test
    public void aSubmitWithNoNetworkReleasesTheScreen() throws Exception {
        Activity main = AppDriver.signIn("guardian-1002");
        final Activity screen = UiKit.openFromMine(main, R.id.eval);
        // Waits for the class name and for the loading dialog to close, so the dialog inspected
        // after submit is not the loading one.
        assertTrue(AppDriver.waitFor(() -> "周末数学思维班".equals(((TextView) screen.findViewById(R.id.clzzName)).getText().toString())
                && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        ((MaterialRatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        // Going offline only after loading makes the submit request itself fail.
        AppDriver.offline();
        screen.findViewById(R.id.submitBtn).performClick();
        assertTrue(UiKit.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提交中"));
        // Passes only if the failure path closes the 提交中 dialog.
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }

    @Test
    public void rateClassAndSeeItAgain() throws Exception {
        Activity main = AppDriver.signIn("guardian-1002");
        final Activity screen = UiKit.openFromMine(main, R.id.eval);
        MaterialRatingBar stars = screen.findViewById(R.id.ratingBar);
        LinesEditView msg = screen.findViewById(R.id.evalMsg);
        TextView submit = screen.findViewById(R.id.submitBtn);
        assertTrue(AppDriver.waitFor(() -> "周末数学思维班".equals(((TextView) screen.findViewById(R.id.clzzName)).getText().toString()), 5000));
        // nanoTime makes the comment unique per run, so seeing it later proves it came from this
        // submission and not from earlier stored data.
        String comment = "作业有趣 " + System.nanoTime();

        // Zero stars must be refused with 请选择评分.
        stars.setRating(0);
        submit.performClick();
        assertTrue(AppDriver.waitFor(() -> "请选择评分".equals(UiKit.toast()), 5000));

        stars.setRating(4);
        // Four stars map to the label 很不错, checked at once without waiting.
        assertEquals("很不错", ((TextView) screen.findViewById(R.id.simEvalText)).getText().toString());
        msg.setContentText(comment);
        submit.performClick();
        assertTrue(AppDriver.waitFor(() -> "评价成功".equals(UiKit.toast()), 5000));

        UiKit.row(screen, R.id.clzzesList, 1).performClick();
        assertTrue(AppDriver.waitFor(() -> "周末英语阅读班".equals(((TextView) screen.findViewById(R.id.clzzName)).getText().toString()), 5000));
        // that class's (empty) evaluation must have come back before the first class is picked again
        assertTrue(AppDriver.waitFor(() -> msg.getContentText().isEmpty(), 5000));
        // Clearing the fields after the second class has loaded means the values seen next can
        // only come from reloading the first class's evaluation.
        stars.setRating(0);
        msg.setContentText("");
        UiKit.row(screen, R.id.clzzesList, 0).performClick();
        assertTrue(AppDriver.waitFor(() -> msg.getContentText().equals(comment), 5000));
        assertEquals(4f, stars.getRating(), 0f);
        // A class that already has an evaluation labels the submit button 修改.
        assertEquals("修改", submit.getText().toString());
    }
}
