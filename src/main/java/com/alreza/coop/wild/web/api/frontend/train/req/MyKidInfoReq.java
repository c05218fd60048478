/*
 * Request for the info of one kid, keyed by kid.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class MyKidInfoReq extends JMerReq {
	public long kid;
}
