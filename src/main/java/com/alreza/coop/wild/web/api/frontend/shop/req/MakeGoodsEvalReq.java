/*
 * Evaluation request holding the ordered goods id, a star value, message text, a role id and the
 * spu.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class MakeGoodsEvalReq extends JMerReq {
    public long orderedGoodsId;
    public int star;
    public String evalMsg;
    public long roleId;
    /** 课程商品ID */
    public long spu;
}
