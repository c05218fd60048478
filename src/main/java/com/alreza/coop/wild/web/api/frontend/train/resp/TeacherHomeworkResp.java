/*
 * Response pairing a year and a month, both kept as strings, with a list of WTeacherDayHomework
 * entries.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WTeacherDayHomework;

import java.util.List;

public class TeacherHomeworkResp extends JMerResp {
	public String year;

	public String month;

	public List<WTeacherDayHomework> dhws;
}
