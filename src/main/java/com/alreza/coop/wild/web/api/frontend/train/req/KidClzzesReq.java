/*
 * Request for leave page data; unlike most requests here, kid is a String.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 请假 页请求数据 */
public class KidClzzesReq extends JMerReq {
	public String kid;
}
