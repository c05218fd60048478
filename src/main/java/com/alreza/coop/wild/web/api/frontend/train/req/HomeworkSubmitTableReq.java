/*
 * Request for the teacher submission board, keyed by the homework string.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

/** 老师评语提交看板 */
public class HomeworkSubmitTableReq extends JMerReq {
	public String homework;
}
