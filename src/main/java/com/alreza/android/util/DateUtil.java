/*
 * Null-tolerant static wrappers over SimpleDateFormat and Calendar.
 */
package com.alreza.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换工具
 */
public class DateUtil {
    /**
     * 日期按格式转字符串，date为null时返回空串
     */
    public static String trans2Str(Date date, String pattern) {
        if (date == null) return "";
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.CHINA fixes locale-dependent text such as month and weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 字符串按格式转日期，格式不符时返回null（调用处不捕获异常）
     */
    public static Date trans2Date(String str, String pattern) {
        if (StringUtil.isEmpty(str)) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 在date上加days天（可为负数）；date为null时以当前时间为准
     */
    public static Date addDay(int days, Date date) {
        Calendar c = Calendar.getInstance();
        if (date != null) c.setTime(date);
        // Calendar carries into month and year; for example, days -1 on the first of a month lands
        // on the last day of the previous month.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
