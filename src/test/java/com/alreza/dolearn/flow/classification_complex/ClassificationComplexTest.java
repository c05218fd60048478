/*
 * Opens the K12 class listing from a guardian's home, narrows it by category, then by season until
 * nothing matches, resets the season and opens one class. Results load asynchronously, so each
 * spinner change is followed by a wait on the visible texts. The final tap must start the class
 * detail with the class's spuId as a long extra.
 */
package com.alreza.dolearn.flow.classification_complex;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K12 classes filtered by category and season; an empty result says so; a class opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class ClassificationComplexTest {
    @Test
    public void filtersNarrowTheClassesAndOneOpens() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        home.findViewById(R.id.k12).performClick();
        Activity cx = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(cx).contains("周末数学思维班"), 5000));

        ((Spinner) cx.findViewById(R.id.categorySelect)).setSelection(3); // 围棋
        // Waiting for the earlier class to disappear shows the category filter has applied before
        // the new class is checked.
        assertTrue(AppDriver.waitFor(() -> !AppDriver.texts(cx).contains("周末数学思维班"), 5000));
        assertTrue(AppDriver.texts(cx).contains("少儿围棋班"));

        ((Spinner) cx.findViewById(R.id.jiduSelect)).setSelection(1); // 春季: none
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(cx).contains("还没有上架课程"), 5000));

        ((Spinner) cx.findViewById(R.id.jiduSelect)).setSelection(0);
        // Going back to season position 0 brings the class back after the empty result.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(cx).contains("少儿围棋班"), 5000));
        UiKit.tap(cx, "少儿围棋班");
        Intent detail = shadowOf(cx).getNextStartedActivity();
        assertEquals(ClzzDetailActivity.class.getName(), detail.getComponent().getClassName());
        // getLongExtra returns the default 0 when the extra is absent, so 7004 confirms it was
        // set.
        assertEquals(7004L, detail.getLongExtra("spuId", 0));
    }
}
