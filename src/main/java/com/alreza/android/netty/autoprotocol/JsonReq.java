/*
 * Adds a msgType string to the common WReq request fields.
 */
package com.alreza.android.netty.autoprotocol;

public class JsonReq extends WReq {

    /** 请求类型 */
    public String msgType;
}
