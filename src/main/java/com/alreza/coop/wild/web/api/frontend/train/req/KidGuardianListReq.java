/*
 * Request for the list of guardians authorised by a given kid.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 学生授权家长列表 */
public class KidGuardianListReq extends JMerReq {
	public long kid;
}
