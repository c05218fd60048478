/*
 * Drives the app from sign-in through the home shortcut to the simple classification screen, then
 * checks that picking a category narrows the course list and that tapping a course opens a page.
 * That page's web view must load a fixed URL that the backend answers with HTTP 200. Each screen
 * is reached through AppDriver.next from the one before, so the taps must happen in this order.
 */
package com.alreza.dolearn.flow.classification_simple;

import com.alreza.android.util.CyPageHelper;
import android.app.Activity;
import android.webkit.WebView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home shortcut -> categories of a channel -> a course's page (served by the backend). */
@RunWith(RobolectricTestRunner.class)
public class ClassificationSimpleTest {
    @Test
    public void categoryShowsItsCoursesAndOpensCoursePage() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        home.findViewById(R.id.dele_mini).performClick();
        Activity simple = AppDriver.next(home, 5000);
        // Waits until a course shows, so the list has loaded before the category names are
        // checked.
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(simple).contains("创意美术课"), 5000));
        assertTrue(AppDriver.texts(simple).containsAll(java.util.Arrays.asList("得乐素质课", "艺术", "思维")));

        UiKit.tap(simple, "思维");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(simple).contains("少儿围棋班"), 2000));
        List<String> texts = AppDriver.texts(simple);
        assertTrue(texts.containsAll(java.util.Arrays.asList("周末数学思维班", "少儿围棋班")));
        // The art course must be gone after the tap, which shows that the list was replaced and
        // not appended to.
        assertFalse(texts.contains("创意美术课"));

        UiKit.tap(simple, "少儿围棋班");
        Activity page = AppDriver.next(simple, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(page).contains("少儿围棋班"), 5000));
        WebView wv = (WebView) UiKit.views(page.getWindow().getDecorView()).stream().filter(v -> v instanceof WebView).findFirst().get();
        String url = shadowOf(wv).getLastLoadedUrl();
        // The expected URL is the page URL for id 634, with the object type and the id 7004 added
        // as query parameters.
        assertEquals(CyPageHelper.getCyPageUrl(634) + "?__ss_fixQueryObjType=MerColumnPage&__ss_fixQueryObjId=7004", url);
        // Opens a real connection to the loaded URL, so this test needs the backend to be
        // reachable.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }
}
