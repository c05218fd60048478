/*
 * Request on the leave page that names a kid and a type.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 请假页清除班级 */
public class DeleKidClzzReq extends JMerReq {
	public long kid;
	public String type;
}
