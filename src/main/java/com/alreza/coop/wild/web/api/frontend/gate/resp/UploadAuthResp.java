/*
 * Replies with three strings, rid, rname and url, all null by default.
 */
package com.alreza.coop.wild.web.api.frontend.gate.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class UploadAuthResp extends JMerResp {
	public String rid;
	public String rname;
	public String url; 
}
