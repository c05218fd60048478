/*
 * Request for a kid's ability radar view, keyed by kid.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 学生能力雷达图 */
public class KidRadarViewReq extends JMerReq {
	public long kid;
}
