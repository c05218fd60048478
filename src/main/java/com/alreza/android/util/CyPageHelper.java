/*
 * Builds the article page address as the configured prefix plus the id, and the Bundle (type
 * "cypage", id, url) that opens it.
 */
package com.alreza.android.util;

import android.os.Bundle;

import com.alreza.dolearn.R;
import com.alreza.dolearn.app.DeleApplication;

/**
 * 文章页（cypage）的地址与打开参数。页面地址前缀来自设置 R.string.cypage_base_url。
 */
public class CyPageHelper {
    public static String getCyPageUrl(long id) {
        return DeleApplication.getApp().getString(R.string.cypage_base_url) + id;
    }

    public static Bundle getCyPageBundle(long id) {
        return getCyPageBundle(id, null);
    }

    /** extraParams 追加在页面地址的查询串上 */
    public static Bundle getCyPageBundle(long id, String extraParams) {
        String url = getCyPageUrl(id);
        if (!StringUtil.isEmpty(extraParams)) {
            // For example, extra "x=1" is appended as "?x=1" when the url has no '?' yet,
            // otherwise as "&x=1".
            url += (url.indexOf('?') < 0 ? "?" : "&") + extraParams;
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", "cypage");
        bundle.putLong("id", id);
        bundle.putString("url", url);
        return bundle;
    }
}
