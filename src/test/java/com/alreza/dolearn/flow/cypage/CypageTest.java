/*
 * Checks the generic page screen in two cases. Opening the offline shop entry from home shows the
 * title 线下门店 and loads page 602. A page opened directly for id 699 shows the toast 文章不存在, loads no
 * URL and does not show the earlier title.
 */
package com.alreza.dolearn.flow.cypage;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alreza.android.util.CyPageHelper;
import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.cypage.screen.CypageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page opened from Mine gets its title (AppTovTitleReq) and loads; an unknown page says so and loads nothing. */
@RunWith(RobolectricTestRunner.class)
public class CypageTest {
    /**
     * Returns the last URL loaded by the first WebView in the view tree, or null when none was
     * loaded; it throws if the screen has no WebView.
     */
    private static String loaded(Activity page) {
        WebView wv = (WebView) UiKit.views(page.getWindow().getDecorView()).stream().filter(v -> v instanceof WebView).findFirst().get();
        return shadowOf(wv).getLastLoadedUrl();
    }

    @Test
    public void pageShowsTitleAndLoadsOrTellsItIsMissing() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        // Waits until the entry has a click listener before clicking; the result of the wait is
        // not asserted.
        AppDriver.waitFor(() -> home.findViewById(R.id.offline_shop).hasOnClickListeners(), 5000);
        home.findViewById(R.id.offline_shop).performClick();
        Activity page = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(page).contains("线下门店"), 5000));
        assertEquals(CyPageHelper.getCyPageUrl(602), loaded(page));

        // Opened directly with the page bundle for id 699, not through a home entry.
        Activity missing = AppDriver.open(new Intent(home, CypageActivity.class).putExtras(CyPageHelper.getCyPageBundle(699)));
        assertTrue(AppDriver.waitFor(() -> "文章不存在".equals(UiKit.toast()), 5000));
        assertNull(loaded(missing));
        assertFalse(AppDriver.texts(missing).contains("线下门店"));
    }
}
