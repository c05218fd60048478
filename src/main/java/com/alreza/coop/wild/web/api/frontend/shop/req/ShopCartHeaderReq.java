/*
 * Request type that adds no fields beyond those of JMerReq.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class ShopCartHeaderReq extends JMerReq {
}
