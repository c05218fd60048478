/*
 * Response returning a list of WKid entries in its kids field.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WKid;

import java.util.List;

public class NtSwitchKidResp extends JMerResp {
	public List<WKid> kids;
}
