/*
 * Static string helpers: emptiness checks, random alphanumeric names, joining, and short display
 * formats for durations and byte counts. The format methods use Locale.US so digits and the
 * decimal point do not change with the device language.
 */
package com.alreza.android.util;

import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {
    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * SecureRandom is shared by every randomString call; each character is picked uniformly from
     * the 62 letters and digits in ALNUM.
     */
    private static final SecureRandom random = new SecureRandom();

    /** null 或 "" 为空 */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 只含字母数字，可作文件名 */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return sb.toString();
    }

    /** list 为 null 时返回 "" */
    public static String join(List<String> list, String sep) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            // The separator is added only before items after the first, so ["a","b"] with ","
            // gives "a,b". An empty list gives "". A leading "" item leaves the builder empty, so
            // the next item gets no separator.
            if (sb.length() > 0) {
                sb.append(sep);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /** 时长，如 01:05 或 1:02:03 */
    public static String formatLenInSec(int sec) {
        if (sec < 0) {
            sec = 0;
        }
        // For 3723 s: h = 1, m = 2, s = 3, giving "1:02:03". For 65 s: h = 0, giving "01:05".
        // Negative input was already clamped to 0, giving "00:00".
        int h = sec / 3600, m = sec % 3600 / 60, s = sec % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** 短时长，如 12″、1′05″ */
    public static String formatLenInSecSimChar(int sec) {
        if (sec < 0) {
            sec = 0;
        }
        if (sec < 60) {
            return sec + "″";
        }
        // For 65 s this gives "1′05″". Minutes are not split into hours, so 3700 s gives "61′40″".
        return sec / 60 + "′" + String.format(Locale.US, "%02d", sec % 60) + "″";
    }

    /** 字节数，如 512B、3.4K、1.2M */
    public static String formatByteInSize(int bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            // For 1536 bytes this gives "1.5K". Values of 1024·1024 or more go to the M branch, so
            // 1,258,291 gives "1.2M".
            return String.format(Locale.US, "%.1fK", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fM", bytes / 1024f / 1024f);
    }
}
