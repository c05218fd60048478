/*
 * Response returning a teacher's class lessons as a list of WOption entries.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.be.global.WOption;

import java.util.List;

public class TeacherClzzLessonOptResp extends JMerResp {
	public List<WOption> lessons;
}
