/*
 * Request to audit homework on a channel, with a teacher score, a lesson performance value and an
 * evaluation.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class HomeworkAuditReq extends JMerReq {
	public String channel;
	public int teacherScore;
	public int lessonPerformance;
	public String teacherEval;
}
