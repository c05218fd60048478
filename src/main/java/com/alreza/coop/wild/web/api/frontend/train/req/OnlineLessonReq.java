/*
 * Request for the online lessons of the spu that is given.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class OnlineLessonReq extends JMerReq {
	public long spu;
}
