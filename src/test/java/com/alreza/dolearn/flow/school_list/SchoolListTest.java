/*
 * An area master opens the school list from home and sees the first school checked. The master
 * picks the other school, sees the check move, confirms the dashboard now shows that school's
 * course, and then switches back. checked finds a school's row by name and reads which drawable
 * its check box was created from.
 */
package com.alreza.dolearn.flow.school_list;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An area school master's schools; tapping another one makes it the current school. */
@RunWith(RobolectricTestRunner.class)
public class SchoolListTest {
    @Test
    public void switchCurrentSchool() throws Exception {
        Activity home = AppDriver.signIn("areamaster-4001", "区域校长");
        // For this role, the home view with id msg_box leads to the school list.
        home.findViewById(R.id.msg_box).performClick();
        final Activity list = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("星河校区"), 5000));
        assertTrue(checked(list, "阳光校区") && !checked(list, "星河校区"));

        // The tap targets the name inside the recyclerView, so a matching text elsewhere on the
        // screen is not picked.
        UiKit.tap(UiKit.find(list.findViewById(R.id.recyclerView), "星河校区"));
        assertTrue(AppDriver.waitFor(() -> checked(list, "星河校区"), 5000));
        assertTrue(!checked(list, "阳光校区"));
        // the current school is what the master's screens now show
        home.findViewById(R.id.homeworkDashboard).performClick();
        final Activity stats = AppDriver.next(home, 5000);
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(stats).contains("创意美术课"), 5000));

        // Switches back, so the account ends on the school it started with.
        UiKit.tap(UiKit.find(list.findViewById(R.id.recyclerView), "阳光校区"));
        assertTrue(AppDriver.waitFor(() -> checked(list, "阳光校区"), 5000));
    }

    private static boolean checked(Activity list, String school) {
        // Climbs from the name's view to the first ancestor that holds a checkBox, which is the
        // row. The box counts as checked only when its drawable was created from
        // cy_chkbox_checked, so any other drawable reads as unchecked.
        View v = UiKit.find(list.findViewById(R.id.recyclerView), school);
        while (v.findViewById(R.id.checkBox) == null) {
            v = (View) v.getParent();
        }
        ImageView box = v.findViewById(R.id.checkBox);
        return shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.cy_chkbox_checked;
    }
}
