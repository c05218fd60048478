/*
 * Request for the content units of the homework named by channel.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 作业内容 */
public class NtHomeworkUnitsReq extends JMerReq {
	public String channel;

}
