/*
 * Request listing W4OrderedGoods items, an element type that differs from the WOrderedGoods used
 * by order creation.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.shop.W4OrderedGoods;

import java.util.List;

public class CheckPreOrderReq extends JMerReq {
    public List<W4OrderedGoods> goods;
}
