/*
 * Cleans up video addresses and turns them into Uris for a player; getVideoUri runs fixVideoUrl
 * first, so protocol-relative addresses reach Uri.parse already prefixed with https.
 */
package com.alreza.android.util;

import android.net.Uri;

import java.io.File;

/**
 * 音视频地址工具
 */
public class MediaHelper {
    /**
     * 规整视频地址：去掉首尾空白，"//host/..."补上https协议；null返回null
     */
    public static String fixVideoUrl(String url) {
        if (url == null) return null;
        url = url.trim();
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        return url;
    }

    /**
     * 供播放器使用的Uri：本地路径转为file Uri，其余按地址解析
     */
    public static Uri getVideoUri(String url) {
        url = fixVideoUrl(url);
        if (StringUtil.isEmpty(url)) return Uri.EMPTY;
        if (url.startsWith("/")) {
            return Uri.fromFile(new File(url));
        }
        return Uri.parse(url);
    }
}
