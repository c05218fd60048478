/*
 * Percent-escapes cookie text in a form JSONTokener.unescape reverses; '+' has to be escaped
 * because unescape turns it into a space.
 */
package com.alreza.android.netty.json;

/**
 * Cookie 文本转义：+ % = ; 与控制字符写成 %hh，JSONTokener.unescape 可还原。
 */
public class Cookie {
    public static String escape(String string) {
        // Surrounding whitespace is dropped first, so it does not survive a round trip.
        String s = string.trim();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < ' ' || c == '+' || c == '%' || c == '=' || c == ';') {
                sb.append('%');
                // For example, '=' (0x3d) becomes "%3d", with lowercase hex digits from forDigit.
                sb.append(Character.forDigit((char) ((c >>> 4) & 0x0f), 16));
                sb.append(Character.forDigit((char) (c & 0x0f), 16));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
