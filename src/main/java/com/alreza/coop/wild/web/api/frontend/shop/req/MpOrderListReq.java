/*
 * Request carrying a single cat string for an order list query.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class MpOrderListReq extends JMerReq {

    public String cat;
}
