/*
 * Parses a cookie string into a JSONObject, writes it back, and reads it again, then tokenises an
 * HTTP header value with HTTPTokener.
 */
package com.alreza.android.netty.json;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A cookie string to a JSONObject and back; HTTP header tokens. */
@RunWith(RobolectricTestRunner.class)
public class CookieListTest {
    @Test
    public void parseCookieStringAndWriteItBack() throws Exception {
        // Spaces around names and values are trimmed; "%3d" decodes to "=" and "+" to a space.
        JSONObject jo = CookieList.toJSONObject("sid=a%3db; name=Jo+Ann ;lang=zh");
        assertEquals("a=b", jo.getString("sid"));
        assertEquals("Jo Ann", jo.getString("name"));
        assertEquals("zh", jo.getString("lang"));
        assertEquals(3, jo.length());

        String written = CookieList.toString(jo);
        // Pairs are joined by ";" with no spaces; "=" in a value is escaped again as "%3d", while
        // the space is written as is.
        assertEquals("sid=a%3db;name=Jo Ann;lang=zh", written);
        assertEquals(jo.toString(), CookieList.toJSONObject(written).toString());

        // Leading blanks are skipped and a quoted token keeps its inner space.
        HTTPTokener t = new HTTPTokener("  \"max age\" 3600");
        assertEquals("max age", t.nextToken());
        assertEquals("3600", t.nextToken());
    }
}
