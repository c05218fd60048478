package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.be.train.WTrClassMember;

import java.util.List;

/**
 * isTeacher changes how clients read done and unDone, but the lists keep one shape. Here lesson is
 * a display string, not an id.
 */
public class NtSignInTableResp extends JMerResp { // 签到表响应
	// 无数据提示
	public String noDataMsg;

	// 日期
	public String sdate;
	
	// 第几课
	public String lesson;

	// 班级id
	public long clzz;

	// 班级名字
	public String clzzName;

	// 代表老师学员界面的区分
	public boolean isTeacher;

	// 已签到的 老师的界面表示完成人数
	public List<WTrClassMember> done;

	// 表示未签到，老师界面表示未完成人数
	public List<WTrClassMember> unDone;

	// 表示请假的人数
	public List<WTrClassMember> leave;

	// 课程（标题）
	public String lessonTitle;

	// 课程内容
	public String lessonContent;
	
	//学校 
	public String schoolStr;
}
