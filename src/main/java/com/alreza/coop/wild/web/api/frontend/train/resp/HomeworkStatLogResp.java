/*
 * Response holding homework counts (total, completed and audited) for one kid and one class, plus
 * a list of WHomeworkStatLog records.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WHomeworkStatLog;

import java.util.List;

public class HomeworkStatLogResp extends JMerResp {
	// 总作业数量
	public int totalHwCnt;

	// 已完成数量
	public int completeHwCnt;

	// 批改数量
	public int auditHwCnt;

	public long kid;

	public long clzz;

	public List<WHomeworkStatLog> logs;
}
