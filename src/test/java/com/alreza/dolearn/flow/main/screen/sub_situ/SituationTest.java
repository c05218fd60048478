/*
 * Covers the guardian's situation tab, whose timetable, homework and radar pages are child
 * fragments of the fragment in fragment_demo2. page waits until a page fragment has a view. tapDay
 * picks a calendar cell by its day text and its Calendar tag. The tests start from
 * LocalDate.now(), so the test data must hold lessons and homework around the current date. They
 * follow taps to the leave and homework screens by the next started intent and check that the
 * radar counters are numbers.
 */
package com.alreza.dolearn.flow.main.screen.sub_situ;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alreza.dolearn.AppDriver;
import com.alreza.dolearn.R;
import com.alreza.dolearn.UiKit;
import com.alreza.dolearn.flow.clzz_leave.screen.ClzzLeaveActivity;
import com.alreza.dolearn.flow.homework_channel.screen.HomeworkChannelActivity;
import com.alreza.dolearn.flow.main.screen.MainActivity;
import com.haibin.calendarview.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kid timetable, kid homework and ability radar: the situation tab of the guardian. */
@RunWith(RobolectricTestRunner.class)
public class SituationTest {

    /** The view of the pager's page showing that fragment, once the pager has made it. */
    private static View page(MainActivity main, Class<? extends Fragment> cls) {
        // The situation fragment is looked up once; its child fragment manager holds the pager's
        // pages.
        Fragment situation = main.getSupportFragmentManager().findFragmentById(R.id.fragment_demo2);
        // A one-element array lets the lambda hand back a result, since captured locals must be
        // effectively final.
        View[] found = new View[1];
        AppDriver.waitFor(() -> {
            for (Fragment f : situation.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        }, 5000);
        // waitFor's result is ignored; this null check turns a timeout into an error naming the
        // missing page class.
        if (found[0] == null) {
            throw new AssertionError("no page " + cls.getSimpleName());
        }
        return found[0];
    }

    /** Taps the calendar's cell of that day. */
    private static void tapDay(View calendar, LocalDate day) {
        List<View> cells = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // day 1 also finds 11, 21 and 31 and days of the months beside it; the tag check below
        // keeps the exact date. The cast works because cells is an ArrayList.
        calendar.findViewsWithText((ArrayList<View>) cells, String.valueOf(day.getDayOfMonth()), View.FIND_VIEWS_WITH_TEXT);
        for (View cell : cells) {
            Calendar c = (Calendar) cell.getTag();
            // Calendar's month is compared with getMonthValue, so it is taken as 1-based; null
            // tags are skipped.
            if (c != null && c.getYear() == day.getYear() && c.getMonth() == day.getMonthValue() && c.getDay() == day.getDayOfMonth()) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    /**
     * The 900dp-tall screen qualifier applies to this test only.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void timetableShowsADaysLessonsAndLeavesFromOne() throws Exception {
        MainActivity main = AppDriver.signIn("guardian-1001");
        UiKit.tap(main.findViewById(R.id.tabbar), "学情");
        View tt = page(main, KidTimetableFragment.class);
        RecyclerView lessons = tt.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.waitFor(() -> UiKit.texts(lessons).contains("周末数学思维班"), 5000));
        LocalDate today = LocalDate.now();
        // %2d pads the month with a space, e.g. March 2024 gives "2024年 3月".
        assertEquals(String.format("%4d年%2d月", today.getYear(), today.getMonthValue()),
                ((TextView) tt.findViewById(R.id.curMonth)).getText().toString());

        // Tomorrow's cell must be shown in the current grid, or tapDay throws; at a month's end
        // that cell belongs to the next month.
        tapDay(tt.findViewById(R.id.calendarView), today.plusDays(1));
        assertTrue(AppDriver.waitFor(() -> UiKit.texts(lessons).contains("周末英语阅读班"), 5000));
        UiKit.tap(lessons, "请假");
        Intent leave = shadowOf(main).getNextStartedActivity();
        assertEquals(ClzzLeaveActivity.class.getName(), leave.getComponent().getClassName());
        // The leave screen must get the current kid, 1101, as a long extra.
        assertEquals(1101L, leave.getLongExtra("kid", 0));

        tt.findViewById(R.id.nextMonth).performClick();
        LocalDate next = today.plusMonths(1);
        // Only the year and month of next are used, so plusMonths clamping the day does not
        // matter.
        assertTrue(AppDriver.waitFor(() -> ((TextView) tt.findViewById(R.id.curMonth)).getText().toString()
                .equals(String.format("%4d年%2d月", next.getYear(), next.getMonthValue())), 5000));
    }

    @Test
    public void homeworkOfTheMonthOpensAHomework() throws Exception {
        MainActivity main = AppDriver.signIn("guardian-1001");
        // the home tab's shortcut leads here
        UiKit.tap(main.getWindow().getDecorView(), "今日作业");
        // The home shortcut switches to the situation tab's homework page, which page then waits
        // for.
        View hw = page(main, KidHomeworkFragment.class);
        RecyclerView list = hw.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.waitFor(() -> UiKit.texts(list).contains("王小明"), 5000));
        LocalDate today = LocalDate.now();
        // This header has no padding, unlike the timetable's, e.g. "2024年3月".
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月",
                ((TextView) hw.findViewById(R.id.curMonthText)).getText().toString());
        // one header row per day, e.g. "2026-12-17 周四", then that day's homework
        assertTrue(UiKit.texts(list).contains(today + " 周" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1)));

        // Position 0 is the day header, so position 1 is the first homework of that day.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.container).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeworkChannelActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getLongExtra("cid", 0) > 0);

        hw.findViewById(R.id.preMonth).performClick();
        LocalDate prev = today.minusMonths(1);
        // The previous month's header is matched in the same unpadded form.
        assertTrue(AppDriver.waitFor(() -> ((TextView) hw.findViewById(R.id.curMonthText)).getText().toString()
                .equals(prev.getYear() + "年" + prev.getMonthValue() + "月"), 5000));
    }

    @Test
    public void radarShowsTheCurrentKidsCounters() throws Exception {
        MainActivity main = AppDriver.signIn("guardian-1001");
        UiKit.tap(main.findViewById(R.id.tabbar), "学情");
        // The radar tab label may not be present at once, so it is waited for before tapping.
        assertTrue(AppDriver.waitFor(() -> UiKit.find(main.findViewById(R.id.pager_tab), "能力雷达") != null, 3000));
        UiKit.tap(main.findViewById(R.id.pager_tab), "能力雷达");
        View radar = page(main, KidRadarFragment.class);
        assertTrue(AppDriver.waitFor(() -> UiKit.texts(radar).contains("王小明"), 5000));
        assertTrue(UiKit.texts(radar).contains("DL1101"));
        for (int id : new int[]{R.id.orderNum, R.id.signinNum, R.id.homeworkNum, R.id.goodHomeworkbNum, R.id.goodBehaviourNum}) {
            // Each counter must be one or more digits; empty text fails the match.
            assertTrue(((TextView) radar.findViewById(id)).getText().toString().matches("\\d+"));
        }
    }
}
