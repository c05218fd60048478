/*
 * Carries one device string, which is null unless the sender sets it.
 */
package com.alreza.coop.wild.web.api.frontend.idea.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class LoginRoleReq extends JMerReq {
	public String device;
}
