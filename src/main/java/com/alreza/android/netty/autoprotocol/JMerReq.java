/*
 * Request that carries a merchant id, plus a __rid that NettyTask logs with each reply.
 */
package com.alreza.android.netty.autoprotocol;

public class JMerReq extends JsonReq {

    /** 商家id */
    public String merchantId;


    /******************************************框架使用******************************************************/
    public String __rid;

}
