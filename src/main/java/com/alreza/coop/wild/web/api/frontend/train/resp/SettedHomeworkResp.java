/*
 * Response describing one set homework. It gives the class, school and lesson, each as an id plus
 * a name, then the homework id, title and content. It also gives the publish and end times as
 * strings and a list of WCommonTopicUnit entries.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;

import java.util.List;

public class SettedHomeworkResp extends JMerResp {
	// 班级id
	public long clzz;

	// 班级名字
	public String clzzName;

	// 学校id
	public long school;

	// 学校
	public String schoolName;

	// 课id
	public long lesson;

	// 课名
	public String lessonName;

	public long homework;

	// 作业标题
	public String title;

	// 作业内容
	public String content;

	// 作业发布时间
	public String publicTs;

	// 作业结束时间
	public String endTs;

	// 主题条列表
	public List<WCommonTopicUnit> units;
}
