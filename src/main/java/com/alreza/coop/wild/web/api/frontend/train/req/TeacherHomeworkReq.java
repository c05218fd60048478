/*
 * Request for the homework the teacher arranged, by year and month.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 我布置的作业 */
public class TeacherHomeworkReq extends JMerReq {
	public String year, month;
}
