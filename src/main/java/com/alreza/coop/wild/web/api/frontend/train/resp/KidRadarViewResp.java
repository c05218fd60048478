/*
 * Response combining a kid's identity (id, name, avatar and archive number) with a WRadarView. It
 * also holds counts of sign-ins, homework, good homework, good behaviour and orders.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.global.WRadarView;

/**
 * 孩子能力向圖參數結構
 */
public class KidRadarViewResp extends JMerResp {
	// 孩子kid
	public long kid;

	// 孩子名字
	public String kidName;

	// 孩子头像
	public String kidAvatar;

	// 档案号
	public String archiveId;
	
	public WRadarView radar;

	// 签到次数
	public int signinNum;

	// 作业次数
	public int homeworkNum;

	// 优秀作业次数
	public int goodHomeworkbNum;

	// 课堂表现优秀次数
	public int goodBehaviourNum;

	// 总订单数量
	public int orderNum;
}
