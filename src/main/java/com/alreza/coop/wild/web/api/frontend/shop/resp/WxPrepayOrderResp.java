/*
 * Response for a prepay order, giving the payment-done flag, total fee in fen, trade number,
 * prepay id, client UI and extra data, and the WMpOrder.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.shop.WMpOrder;

public class WxPrepayOrderResp extends JMerResp {
	public boolean paymentDone;// 是否已完成支付
	public int totalFeeInFen;
	public String outTradeNo;

	public String prepayId;
	public String clntFromUI, clntTargetUI;
	public String clntExtData;

	public WMpOrder mpOrder; // 订单详情
}
