/*
 * Turns an in-app path beginning with /pages into an Activity launch. jumpTo parses the path with
 * parse, maps the page type to an Activity class and its extras, and starts that Activity. For a
 * redirect it then finishes the current page. Empty paths are ignored, while unparseable paths and
 * unknown page types are logged and skipped.
 */
package com.alreza.android.fmk.rdt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alreza.android.util.CyPageHelper;
import com.alreza.android.util.StringUtil;
import com.alreza.dolearn.flow.clzz_detail.screen.ClzzDetailActivity;
import com.alreza.dolearn.flow.cypage.screen.CypageActivity;
import com.orhanobut.logger.Logger;

public class PageJumper {
    public static void redirectTo(String url, Activity thisPage) {
        jumpTo(url, thisPage, true);
    }

    public static void navigateTo(String url, Activity thisPage) {
        jumpTo(url, thisPage, false);
    }

    /**
     * Only "clzz-detail" and "cypage" map to a page; any other type leaves pageJump null.
     */
    private static void jumpTo(String url, Activity thisPage, boolean isRedirect) {
        if (StringUtil.isEmpty(url)) return;
        JumpUnit jumpUnit = parse(url);

        if (jumpUnit == null || StringUtil.isEmpty(jumpUnit.pageType)) {
            Logger.w("skipJump: %s", url);
            return;
        }

        Class<?> pageJump = null;
        Bundle bundle = new Bundle();

        switch (jumpUnit.pageType) {
            case "clzz-detail":
                pageJump = ClzzDetailActivity.class;
                // parse has already checked that cid is numeric.
                bundle.putLong("spuId", Long.parseLong(jumpUnit.cid));
                break;
            case "cypage":
                pageJump = CypageActivity.class;
                // The helper's bundle replaces the empty one created above.
                bundle = CyPageHelper.getCyPageBundle(Long.parseLong(jumpUnit.cid));
                break;
        }

        if (pageJump == null) {
            Logger.w("skipJump: %s", url);
            return;
        }

        Intent intent = new Intent(thisPage, pageJump);
        intent.putExtras(bundle);
        thisPage.startActivity(intent);
        // Finishing after startActivity means a redirect replaces this page instead of stacking
        // the new one on top of it.
        if (isRedirect)
            thisPage.finish();
    }

    /**
     * For "/pages/clzz-detail/clzz-detail?id=42" the leading slash is dropped, giving the segments
     * pages, clzz-detail and clzz-detail?id=42. Cutting the name leaves ?id=42, and the value
     * after = gives cid 42. With "?id=42&x=1" the cid becomes 42&x, which fails Long.parseLong, so
     * null is returned.
     */
    private static JumpUnit parse(String url) {
        if (!url.startsWith("/pages"))
            return null;
        url = url.substring(1);
        try {
            JumpUnit ret = new JumpUnit();
            String[] piece = url.split("/");
            ret.pageType = piece[1];
            // This assumes the third segment begins with a name as long as pageType. A missing
            // segment, or an id that is missing or not a number, throws, and the exception is
            // logged and null is returned.
            piece[2] = piece[2].substring(ret.pageType.length());
            if (piece[2].length() > 1 && piece[2].startsWith("?")) {
                piece[2] = piece[2].substring(1);
                piece = piece[2].split("=");
                if (piece.length > 1) {
                    ret.cid = piece[1];
                }
            }
            Long.parseLong(ret.cid);
            return ret;
        } catch (Exception e) {
            Logger.e(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; startActivity throws
     * ActivityNotFoundException if no app does.
     */
    public static void defaultBrowserOpen(String url, Activity thisPage) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        thisPage.startActivity(intent);
    }
}
