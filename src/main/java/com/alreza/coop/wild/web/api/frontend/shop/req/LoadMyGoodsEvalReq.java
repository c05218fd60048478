/*
 * Request keyed by roleId and spu, both of which read as 0 when unset.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class LoadMyGoodsEvalReq extends JMerReq {

    public long roleId;
    public long spu;
}
