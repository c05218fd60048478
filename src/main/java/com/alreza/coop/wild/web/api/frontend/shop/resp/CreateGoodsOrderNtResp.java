/*
 * Response to a goods order creation, carrying a WxJsPayOrder for payment, a freePayDone flag, the
 * logistics and total amounts, and a logistics value.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

import ren.mcintype.wechat_sdk.bean.WxJsPayOrder;

public class CreateGoodsOrderNtResp extends JMerResp{
	public WxJsPayOrder payOrder;
	
	public boolean freePayDone;
	
	public int amountLogistics;//物流费用
	public int amountTotle;//精确到分
	public long logistics;
}
