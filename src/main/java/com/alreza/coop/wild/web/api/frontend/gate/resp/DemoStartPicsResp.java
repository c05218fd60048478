/*
 * Response of four string fields: bigAdv, smallAdv, loopPics and trialVersion, each null by
 * default.
 */
package com.alreza.coop.wild.web.api.frontend.gate.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class DemoStartPicsResp extends JMerResp {
	public String bigAdv;
	public String smallAdv;
	public String loopPics;
	public String trialVersion;
}
