package com.alreza.android.netty.json;

import java.text.ParseException;
import java.util.Iterator;

/**
 * CookieList provides a convenient method for accessing the values in a
 * cookie string. The cookie string is a sequence of name=value pairs
 * separated by semicolons.
 * 
 * The name/value pairs from the cookie are collected into a JSONObject.
 */
public class CookieList {
    /**
     * Constructor hidden
     */
    private CookieList() { }

    /**
     * This method parses up a cookie string, and populate a JSONObject
     * with the name/value pairs thereof.
     * @param string the cookie string
     * @return the name/value pairs thereof.
     * @throws ParseException 
     */
    public static JSONObject toJSONObject(String string) throws ParseException {
        JSONObject jo = new JSONObject();
        JSONTokener x = new JSONTokener(string);
        while (x.more()) {
            String name = JSONTokener.unescape(x.nextTo('='));
            // Consumes the '=' between the name and the value.
            x.next('=');
            jo.put(name, JSONTokener.unescape(x.nextTo(';')));
            // Consumes the ';' after each pair, or the end of input after the last pair.
            x.next();
        }
        return jo;
    }

    /**
     * Inverse of toJSONObject: escapes each name and value and joins the pairs with ';'.
     */
    public static String toString(JSONObject jo) {
        Iterator<?> keys = jo.keys();
        StringBuffer sb = new StringBuffer();
        boolean b = false;
        while (keys.hasNext()) {
            String key = keys.next().toString();
            // Keys whose value is null are left out entirely.
            if (!jo.isNull(key)) {
                // The separator goes before every pair except the first, so there is no trailing
                // ';'.
                if (b) {
                    sb.append(';');
                }
                sb.append(Cookie.escape(key));
                sb.append("=");
                sb.append(Cookie.escape(jo.getString(key)));
                b = true;
            }
        }
        return sb.toString();
    }
}
