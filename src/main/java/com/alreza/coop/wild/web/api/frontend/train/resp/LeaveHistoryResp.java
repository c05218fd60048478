/*
 * Response listing WLeaveHistory entries for one kid, who is given by both id and name.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WLeaveHistory;

import java.util.List;

public class LeaveHistoryResp extends JMerResp {
	// 孩子kid
	public long kid;
	
	// 孩子名字
	public String kidName;
	
	public List<WLeaveHistory> leaves;
}
