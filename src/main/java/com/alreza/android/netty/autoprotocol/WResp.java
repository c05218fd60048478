/*
 * Base response fields. NettyTask treats a retCode of 0 as success when it marks the handshake.
 */
package com.alreza.android.netty.autoprotocol;

public class WResp {
    /** 错误码 */
    public int retCode;

    /** 错误提示 */
    public String retMsg;

}
