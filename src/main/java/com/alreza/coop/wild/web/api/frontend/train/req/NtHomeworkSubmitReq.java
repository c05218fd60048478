/*
 * Request to submit homework work: the homework's channel id and a list of WHomeworkUnit answers.
 */
package com.alreza.coop.wild.web.api.frontend.train.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.train.WHomeworkUnit;

import java.util.List;

public class NtHomeworkSubmitReq extends JMerReq {
	public String channel;// 作业持久化id
	public List<WHomeworkUnit> units;
}
