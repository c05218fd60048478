/*
 * One static helper rewrites a query string so that every parameter carries ServerSidePrefix.
 */
package com.alreza.android.util;

/**
 * Bundle/页面参数工具
 */
public class BundleUtil {
    /**
     * 服务端参数前缀：带此前缀的参数由cypage页面原样转交给服务端
     */
    public static final String ServerSidePrefix = "__ss_";

    /**
     * 给查询串里的每个参数名加上服务端前缀，例如
     * "a=1&b=2" -> "__ss_a=1&__ss_b=2"；已带前缀的参数不重复加
     */
    public static String paramStrAddServerSidePrefixed(String query) {
        // Null or empty input gives an empty string.
        if (StringUtil.isEmpty(query)) return "";
        StringBuilder sb = new StringBuilder();
        for (String part : query.split("&")) {
            // Empty pieces from "&&" or a trailing '&' are dropped, so "a=1&&b=2&" becomes
            // "__ss_a=1&__ss_b=2".
            if (part.length() == 0) continue;
            if (sb.length() > 0) sb.append('&');
            if (!part.startsWith(ServerSidePrefix)) sb.append(ServerSidePrefix);
            sb.append(part);
        }
        return sb.toString();
    }
}
