/*
 * Response for one goods detail view. It carries the swiper pages, the WMpSpu, evaluation and
 * favor lists with their counts, flags that switch the evaluation, favor and ordered sections,
 * sale-timing offsets with a client tag, and an ntExt extension.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.be.shop.WMpSpu;
import com.alreza.coop.wild.vo.fe.gate.WDemoCyPage;
import com.alreza.coop.wild.vo.fe.train.WNtGoodsDetailExt;
import com.alreza.util.element.interact.feedback.WEval;
import com.alreza.util.element.interact.feedback.WSwi;

import java.util.List;

public class GoodsDetailResp extends JMerResp {
	public List<WDemoCyPage> swiperPages;
	public WMpSpu spu;
	public boolean showEval;// 评价系统
	public boolean showFavor;// 点赞设置
	public boolean showOrdered;

	/**
	 * evalTotal is a field apart from evalList, so the count and the list are filled separately
	 * and need not match in size.
	 */
	public int evalTotal;
	public List<WEval> evalList;

	public boolean isFavorToggle;//客户端本地
	public List<WSwi> favorList;
	/**
	 * favorTotal is likewise kept apart from favorList and is set on its own.
	 */
	public int favorTotal;
	
	/**
	 * spuId sits beside spu, so the id can be read without going through the spu object.
	 */
	public long spuId;

	public String clntTsTagTitle;
	public long diffSaleStartInSec, diffSaleEndInSec;
	public int clntTsTagType;

	public WNtGoodsDetailExt ntExt;

}
