/*
 * Response base type that NettyTask casts each parsed reply to.
 */
package com.alreza.android.netty.autoprotocol;

public class JMerResp extends JsonResp {
    public String __rid;

}
