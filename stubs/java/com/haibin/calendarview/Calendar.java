package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CalendarView's Calendar (com.haibin.calendarview, not served by any registry
 * here): one day (year, 1-based month, day) and the scheme marks a screen puts on it. Its string
 * form is the day's key in the map given to CalendarView.setSchemeDate.
 */
public class Calendar {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;
    private final List<Scheme> schemes = new ArrayList<>();

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void addScheme(Scheme s) {
        schemes.add(s);
    }

    boolean isSameDay(Calendar o) {
        return o != null && o.year == year && o.month == month && o.day == day;
    }

    /** yyyyMMdd, e.g. 20210105. */
    @Override
    public String toString() {
        return String.format("%04d%02d%02d", year, month, day);
    }

    /** One mark on a day. */
    public static class Scheme {
        public Scheme() {
        }
    }
}
