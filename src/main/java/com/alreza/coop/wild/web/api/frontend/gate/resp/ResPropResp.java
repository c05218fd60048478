/*
 * Returns props as a list of strings, null unless the sender fills it.
 */
package com.alreza.coop.wild.web.api.frontend.gate.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

import java.util.List;

public class ResPropResp extends JMerResp {
	public List<String> props;
}
