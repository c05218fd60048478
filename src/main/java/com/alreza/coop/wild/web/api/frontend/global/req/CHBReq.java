/*
 * Carries a single uiLevel value, typed as a String rather than a number.
 */
package com.alreza.coop.wild.web.api.frontend.global.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class CHBReq extends JMerReq {
	public String uiLevel;
}
