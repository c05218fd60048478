package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.util.element.interact.topic.WLoadingTopic;

/**
 * All times in this reply are preformatted strings, not epoch numbers.
 */
public class HomeworkDetailResp extends JMerResp {
	// 作业id
	public long hwId;

	// 班级id
	public long clzzId;

	// 班级名字
	public String clzzName;

	// 开始时间
	public String clzzStartTs;

	// 班级图片
	public String clzzPic;

	/**
	 * A plain string; this type does not constrain which action values occur.
	 */
	public String action;

	// 作业提交截至时间
	public String hwSubmitEndTs;

	// 回执状态
	public int cnlStatus;

	// 回执状态
	public String cnlStatusCN;
	
	// 学校id
	public long school;

	// 学校
	public String schoolName;

	// 指定课程id
	public long specifyLesson;

	// 指定课程
	public String specifyLessonName;

	/**
	 * A string, not an enum, so any role value passes through unchecked.
	 */
	public String role;

	// 作业状态
	public int statusUi;

	// 评分等级
	public String scoreLevel;

	// 老师评分
	public int teacherScore;

	// 老师评语
	public String teacherEval;

	// 老师评语
	public String teacherString;
	
	// 课堂表现
	public int lessonPerformance;

	// 作业发布时间
	public String hwPublishTs;
	
	// 主题条
	public WLoadingTopic topic;
	
	// 作业名字
	public String hwName;
}
