/*
 * Response for modifying kid info, returning one WKid in srvKid.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WKid;

public class KidInfoModifyResp extends JMerResp {
	public WKid srvKid;
}
