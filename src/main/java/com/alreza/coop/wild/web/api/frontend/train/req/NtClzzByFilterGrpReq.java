/*
 * Request for a combined query on the category, school, grade and jidu strings.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 复合查询 */
public class NtClzzByFilterGrpReq extends JMerReq {
	public String category, school, grade, jidu;
}
