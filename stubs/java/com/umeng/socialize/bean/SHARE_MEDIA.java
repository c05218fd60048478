package com.umeng.socialize.bean;

/** Stand-in for Umeng's platform list (com.umeng.socialize, not served here). */
public enum SHARE_MEDIA {
    /** WeChat: sign-in and chat share. */
    WEIXIN,
    /** WeChat Moments. */
    WEIXIN_CIRCLE
}
