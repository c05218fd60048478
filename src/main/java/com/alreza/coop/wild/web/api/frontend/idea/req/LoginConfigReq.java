/*
 * Carries clntVersion as a plain string, which is null unless assigned.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class LoginConfigReq extends JMerReq {
	public String clntVersion;
}
