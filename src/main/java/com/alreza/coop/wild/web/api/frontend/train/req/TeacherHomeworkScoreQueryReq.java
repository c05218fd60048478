/*
 * Request for teacher homework scores, scoped to one clzz.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 老师作业评分查询 */
public class TeacherHomeworkScoreQueryReq extends JMerReq {
	public long clzz;
}
