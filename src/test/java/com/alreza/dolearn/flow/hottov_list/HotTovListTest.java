/*
 * Drives a signed-in guardian from the home screen's hot-articles section, through its more button
 * to the article list, and into one article's page, checking each step by the texts shown. The
 * last check ties the tapped title to the page helper's URL for id 613, so that title and id must
 * name the same article in the test data.
 */
package com.alreza.dolearn.flow.hottov_list;

import com.alreza.android.util.CyPageHelper;
import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home "more" of hot articles -> the article list -> an article's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HotTovListTest {
    @Test
    public void listsArticlesAndOpensOne() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        View title = UiKit.find(home.getWindow().getDecorView(), "热门文章");
        // The more button is looked up inside the title's parent, so this section's own button is
        // tapped rather than the first navMore in the window; it must stay a sibling of the title
        // in the header.
        UiKit.tap(((View) title.getParent()).findViewById(R.id.navMore));
        Activity list = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).containsAll(Arrays.asList(
                "如何培养孩子的数学思维", "周末学习如何安排才合理", "亲子阅读的五个小技巧", "每天十分钟，陪伴更有效")), 5000));

        UiKit.tap(list, "亲子阅读的五个小技巧");
        Activity page = AppDriver.next(list, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(page).contains("亲子阅读的五个小技巧"), 5000));
        // Takes the first WebView found under the decor view; get() throws if the page holds none.
        WebView wv = (WebView) UiKit.views(page.getWindow().getDecorView()).stream().filter(v -> v instanceof WebView).findFirst().get();
        assertEquals(CyPageHelper.getCyPageUrl(613), shadowOf(wv).getLastLoadedUrl());
    }
}
