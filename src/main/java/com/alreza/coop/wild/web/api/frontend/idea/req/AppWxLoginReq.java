/*
 * Carries a WAppEnvironment plus the openid, unionid, access_token and refresh_token strings and
 * an int expires_in.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.idea.WAppEnvironment;

/**
 * 
 * 微信授权登录
 * 
 */
public class AppWxLoginReq extends JMerReq {
	public WAppEnvironment env;
	public String openid;

	public String unionid;

	public String access_token;
	/**
	 * Being an int, expires_in reads as zero when the sender omits it.
	 */
	public int expires_in;
	public String refresh_token;
}
