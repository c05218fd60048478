/*
 * Response that returns a list of W4OrderedGoods entries in retGoods after a pre-order check.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.shop.W4OrderedGoods;

import java.util.List;

public class CheckPreOrderResp extends JMerResp {
	public List<W4OrderedGoods> retGoods;
}
