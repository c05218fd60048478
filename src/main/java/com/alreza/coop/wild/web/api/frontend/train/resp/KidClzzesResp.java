/*
 * Response carrying a list of WKidNtClzz classes and no other fields.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;

import java.util.List;

public class KidClzzesResp extends JMerResp {
	public List<WKidNtClzz> clzzes;
}
