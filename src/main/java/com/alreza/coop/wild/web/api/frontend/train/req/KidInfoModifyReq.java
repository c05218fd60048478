/*
 * Request to modify kid info, sending a whole WKid object.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.train.WKid;

public class KidInfoModifyReq extends JMerReq {
	public WKid kid;
}
