/*
 * Response subclass that declares nothing beyond what JMerResp provides.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class NtKidBindResp extends JMerResp {
	// no resp data
}
