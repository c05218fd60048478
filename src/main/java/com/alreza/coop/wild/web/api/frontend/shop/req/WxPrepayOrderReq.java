/*
 * Request carrying one prepayId string, which is null unless assigned.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class WxPrepayOrderReq extends JMerReq {

    public String prepayId;
}
