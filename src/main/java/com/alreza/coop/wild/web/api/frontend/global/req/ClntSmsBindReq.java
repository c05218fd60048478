/*
 * Carries a mobile string and a checkCode string together in one request.
 */
package com.alreza.coop.wild.web.api.frontend.global.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class ClntSmsBindReq extends JMerReq {
	public String checkCode;
	public String mobile;
}
