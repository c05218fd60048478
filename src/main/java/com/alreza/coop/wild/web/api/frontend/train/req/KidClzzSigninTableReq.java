/*
 * Request for a kid's sign-in table in one clzz.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class KidClzzSigninTableReq extends JMerReq {
	public long kid, clzz;
}
