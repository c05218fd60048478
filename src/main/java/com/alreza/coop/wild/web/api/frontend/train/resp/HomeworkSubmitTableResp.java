package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.be.train.WTrClassMember;
import com.alreza.coop.wild.vo.fe.train.WHomework;

import java.util.List;

/**
 * 展示已提交 未提交 老师已批改的表格
 */
public class HomeworkSubmitTableResp extends JMerResp {
	// 没有数据
	public String noDataMsg;

	// 未提交名单
	public List<WTrClassMember> unSubmit;

	// 已提交
	public List<WTrClassMember> submited;

	// 已批改
	public List<WTrClassMember> corrected;

	// 作业内容
	public WHomework hw;
}
