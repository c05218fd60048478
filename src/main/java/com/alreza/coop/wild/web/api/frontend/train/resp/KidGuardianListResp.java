/*
 * Response carrying a list of WKidGuardian entries in its guardians field.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WKidGuardian;

import java.util.List;

public class KidGuardianListResp extends JMerResp {
	public List<WKidGuardian> guardians;
}
