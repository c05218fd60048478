/*
 * Request for teacher clzz options, scoped by the school field.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class TeacherClzzOpts2Req extends JMerReq {
	public long school;
}
