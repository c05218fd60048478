/*
 * Adds msgType to WResp. genType sets it to the runtime simple class name, so a JMerResp instance
 * gets "JMerResp".
 */
package com.alreza.android.netty.autoprotocol;

public class JsonResp extends WResp {

    /** 返回类型 */
    public String msgType;

    /**
     * 返回生成当前类型msgType
     */
    public void genType() {
        msgType = this.getClass().getSimpleName();
    }
}
