/*
 * Response wrapping a single WKid in its field kid.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WKid;

public class MyKidInfoResp extends JMerResp {
	public WKid kid;
}
