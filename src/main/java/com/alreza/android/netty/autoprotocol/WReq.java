/*
 * Base request fields shared by subclasses: user agent, a recently visited host, user id and OS
 * abbreviation.
 */
package com.alreza.android.netty.autoprotocol;

public class WReq {
    /** 用户ua信息 */
    public String uses;

    /**
     * 客户端最近访问过的一个机器域名
     */
    public String host;

    /**
     * 用户id
     */
    public long uid;

    /**
     * os简写
     */
    public String osm;

}
