/*
 * Request to delete a set homework, identified by its homework id.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 删除作业 */
public class SettedHomeworkCancelReq extends JMerReq {
	public long homework;
}
