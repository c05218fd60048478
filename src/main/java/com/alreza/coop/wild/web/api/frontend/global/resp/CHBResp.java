/*
 * Returns a WPush object and a long msgCnt that defaults to zero.
 */
package com.alreza.coop.wild.web.api.frontend.global.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.be.global.WPush;

public class CHBResp extends JMerResp {
	public WPush push;
	public long msgCnt;
}
