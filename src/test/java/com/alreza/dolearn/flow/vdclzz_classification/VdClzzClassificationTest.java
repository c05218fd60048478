/*
 * Opens the online-course list from the home screen's more link, then opens one course's detail,
 * checking the texts each screen shows. The tall screen qualifier gives the home page room to lay
 * out sections far down the page, so their views can be found.
 */
package com.alreza.dolearn.flow.vdclzz_classification;

import android.app.Activity;
import android.view.View;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/** Home "more" of online courses -> the course list -> a course's detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VdClzzClassificationTest {
    @Test
    public void listsOnlineCoursesAndOpensOne() throws Exception {
        Activity home = AppDriver.signIn("guardian-1001");
        View title = UiKit.find(home.getWindow().getDecorView(), "在线课程");
        // The lookup is scoped to the title's parent so that it picks this section's navMore, not
        // the first one in the window.
        UiKit.tap(((View) title.getParent()).findViewById(R.id.navMore));
        Activity list = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).containsAll(Arrays.asList("在线课程", "趣味科学实验", "孙老师", "安全教育公开课", "钱老师")), 5000));

        // Tapping the course's text opens its detail screen, which must list the course name and
        // its first lesson.
        UiKit.tap(list, "安全教育公开课");
        Activity course = AppDriver.next(list, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(course).containsAll(Arrays.asList("安全教育公开课", "第1课 过马路")), 5000));
    }
}
