/*
 * Request naming one goods item by spuId, which reads as 0 when unset.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class GoodsDetailReq extends JMerReq {
    public long spuId;
}
