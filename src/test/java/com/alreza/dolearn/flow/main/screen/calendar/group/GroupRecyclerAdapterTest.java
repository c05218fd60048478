package com.alreza.dolearn.flow.main.screen.calendar.group;

import com.alreza.coop.wild.vo.fe.train.WNtClzzLesson;
import com.alreza.dolearn.flow.main.module.DayLessonGroupAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

/**
 * Rows come from the groups' children, not from the titles: the day-lesson list's empty
 * placeholder (a null-keyed group with no title) is one row of the empty type.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRecyclerAdapterTest {

    @Test
    public void emptyDayShowsOnePlaceholderRowThenLessonsReplaceIt() {
        DayLessonGroupAdapter adapter = new DayLessonGroupAdapter(RuntimeEnvironment.getApplication());
        assertEquals(1, adapter.getItemCount());
        assertEquals(-1, adapter.getItemViewType(0));

        WNtClzzLesson a = new WNtClzzLesson(), b = new WNtClzzLesson();
        adapter.reset("2024-03-01", Arrays.asList(a, b));
        assertEquals(2, adapter.getItemCount());
        assertNotEquals(-1, adapter.getItemViewType(0));
        assertSame(b, adapter.getItem(1));
    }
}
