/*
 * Response returning a list of WGoods entries; the class holds nothing else.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.shop.WGoods;

import java.util.List;

public class NtClzzByFilterGrpResp extends JMerResp {
	public List<WGoods> goods;
}
