/*
 * Refund request that names the order by orderId and outTradeNo and adds the spu and a reason.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class RefundApplyReq extends JMerReq {
    public String orderId;
    public String outTradeNo;

    public long spu;

    public String reason; //申请理由
}
