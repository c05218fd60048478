package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CalendarView's month view (com.haibin.calendarview, not served here). Shows one
 * month as six weeks of seven days (Sunday first), days of the neighbouring months greyed, the
 * selected day on a filled circle, today in bold and every day found in the scheme map with a dot
 * in its scheme colour. A tap on a day selects it (a greyed day also turns to its month);
 * scrollToCalendar selects a day from code. Each selection is reported through
 * OnCalendarSelectListener (isClick tells a tap from code), a change of year through
 * OnYearChangeListener.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /** A day outside the allowed range was picked (this view sets no range). */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF4A90E2;
    private static final int DEFAULT_SCHEME_COLOR = 0xFF40DB25;

    private final TextView[] cells = new TextView[42];
    private final Map<String, Calendar> schemes = new HashMap<>();
    private final Calendar today;
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout head = addRow(30);
        for (String w : WEEK) {
            TextView t = addCell(head);
            t.setText(w);
            t.setTextColor(0xFF999999);
        }
        for (int r = 0; r < 6; r++) {
            LinearLayout row = addRow(44);
            for (int c = 0; c < 7; c++) {
                TextView t = addCell(row);
                t.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select((Calendar) v.getTag(), true);
                    }
                });
                cells[r * 7 + c] = t;
            }
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        today = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearListener = listener;
    }

    /** Shows the month of the given day (month 1-based, out-of-range days roll over) and selects it. */
    public void scrollToCalendar(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        select(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH)), false);
    }

    /**
     * Replaces all marks: a day is marked when the map holds a Calendar under the day's string
     * form. An empty or null map clears every mark.
     */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.clear();
        if (map != null) {
            schemes.putAll(map);
        }
        render();
    }

    private void select(Calendar day, boolean isClick) {
        int oldYear = shownYear;
        selected = day;
        shownYear = day.getYear();
        shownMonth = day.getMonth();
        render();
        if (yearListener != null && oldYear != shownYear) {
            yearListener.onYearChange(shownYear);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private void render() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        // back to the Sunday that opens the first week
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (TextView cell : cells) {
            Calendar day = day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            Calendar mark = schemes.get(day.toString());
            if (mark != null) {
                day.setSchemeColor(mark.getSchemeColor());
                day.setScheme(mark.getScheme());
            }
            paint(cell, day, mark != null);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void paint(TextView cell, Calendar day, boolean marked) {
        boolean inMonth = day.getMonth() == shownMonth;
        boolean isSelected = day.isSameDay(selected);
        cell.setTag(day);
        cell.setText(String.valueOf(day.getDay()));
        cell.setTypeface(null, day.isSameDay(today) ? Typeface.BOLD : Typeface.NORMAL);
        cell.setTextColor(isSelected ? Color.WHITE : inMonth ? 0xFF333333 : 0xFFBBBBBB);
        if (isSelected) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(SELECTED_COLOR);
            cell.setBackground(bg);
        } else {
            cell.setBackground(null);
        }
        GradientDrawable dot = null;
        if (marked) {
            int size = dp(5);
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(day.getSchemeColor() != 0 ? day.getSchemeColor() : DEFAULT_SCHEME_COLOR);
            dot.setSize(size, size);
        }
        cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dot);
    }

    private LinearLayout addRow(int heightDp) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(heightDp)));
        return row;
    }

    private TextView addCell(LinearLayout row) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        t.setPadding(0, dp(2), 0, dp(2));
        row.addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }
}
