/*
 * Request that switches the caller's current kid to the given id.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 切换学生,设置自己当前kid */
public class NtSwitchKidReq extends JMerReq {
	public long kid;
}
