/*
 * Request carrying a mobile number plus imnCode and imnUrl strings, all as public fields.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class TrSmsRegisterCodeReq extends JMerReq {
	public String mobile;
	
	public String imnCode;
	
	public String imnUrl;
}
