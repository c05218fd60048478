/*
 * Response carrying a list of WKidNtClzz classes, the same element type that KidClzzesResp uses.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;

import java.util.List;

public class TeacherClzzesResp extends JMerResp {
	public List<WKidNtClzz> clzzes;
}
