package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.FileNotFoundException;

/**
 * Stand-in for Umeng's ShareAction (com.umeng.socialize, not served here): one share of a text
 * and a picture to a platform. A plain stand-in: nothing leaves the device. share() calls
 * onStart, then on the main thread onResult, or onError when no platform was set or the picture
 * file is missing. The last share that succeeded can be read back with {@link #last()}.
 */
public class ShareAction {
    private static ShareAction last;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage media;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        final Throwable problem = platform == null ? new IllegalStateException("没有选择分享平台")
                : media != null && !media.getFile().isFile() ? new FileNotFoundException("分享图片不存在：" + media.getFile())
                : null;
        UMShareAPI.get(activity).answer(new Runnable() {
            @Override
            public void run() {
                if (problem == null) {
                    Log.i("ShareAction", "shared to " + platform + ": " + text + " " + (media != null ? media.getFile() : ""));
                    setLast(ShareAction.this);
                }
                if (callback == null) {
                    return;
                }
                if (problem == null) {
                    callback.onResult(platform);
                } else {
                    callback.onError(platform, problem);
                }
            }
        });
    }

    private static synchronized void setLast(ShareAction action) {
        last = action;
    }

    /** The last share that went out, or null. */
    public static synchronized ShareAction last() {
        return last;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }

    public String getText() {
        return text;
    }
}
