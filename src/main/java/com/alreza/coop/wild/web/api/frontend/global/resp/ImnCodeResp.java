/*
 * Replies with a single src string, which is null unless it is assigned.
 */
package com.alreza.coop.wild.web.api.frontend.global.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class ImnCodeResp extends JMerResp {
	public String src;
}
