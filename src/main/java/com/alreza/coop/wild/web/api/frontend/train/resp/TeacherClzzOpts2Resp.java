/*
 * Response returning classes as a list of WOption entries and nothing else.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.be.global.WOption;

import java.util.List;

public class TeacherClzzOpts2Resp extends JMerResp {
	public List<WOption> clzzes;
}
