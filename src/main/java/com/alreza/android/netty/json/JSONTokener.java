/*
 * A cursor over one string. index only moves forward as next, next(char) and nextTo consume
 * characters, and syntaxError reports the current index. unescape is a static helper that does not
 * touch the cursor.
 */
package com.alreza.android.netty.json;

import java.text.ParseException;

/**
 * 逐字符读取字符串的分词器（CookieList、HTTPTokener 使用）。
 */
public class JSONTokener {
    private int index;
    private final String source;

    public JSONTokener(String s) {
        this.source = s;
    }

    /** 还有未读字符 */
    public boolean more() {
        return index < source.length();
    }

    /** 下一个字符，读完时返回 0 */
    public char next() {
        if (more()) {
            return source.charAt(index++);
        }
        // 0 doubles as the end-of-input marker, so a NUL in the text looks the same as the end.
        return 0;
    }

    /** 下一个字符必须是 c */
    public char next(char c) throws ParseException {
        char n = next();
        if (n != c) {
            throw syntaxError("Expected '" + c + "' and instead saw '" + n + "'.");
        }
        return n;
    }

    /** 读到分隔符（不含）或行尾为止，去掉首尾空白 */
    public String nextTo(char d) {
        StringBuilder sb = new StringBuilder();
        while (more()) {
            char c = source.charAt(index);
            // The delimiter stays unread. For example, "a = 1; b" with ';' returns "a = 1" and
            // leaves index on ';', so callers call next() to step past it.
            if (c == d || c == '\n' || c == '\r') {
                break;
            }
            sb.append(c);
            index++;
        }
        return sb.toString().trim();
    }

    public ParseException syntaxError(String message) {
        return new ParseException(message + " at character " + index, index);
    }

    /** 把 + 还原为空格，%hh 还原为字符 */
    public static String unescape(String s) {
        int len = s.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; ++i) {
            char c = s.charAt(i);
            if (c == '+') {
                c = ' ';
            } else if (c == '%' && i + 2 < len) {
                int d = Character.digit(s.charAt(i + 1), 16);
                int e = Character.digit(s.charAt(i + 2), 16);
                if (d >= 0 && e >= 0) {
                    // For example, "a%3db+c" becomes "a=b c".
                    c = (char) (d * 16 + e);
                    i += 2;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
