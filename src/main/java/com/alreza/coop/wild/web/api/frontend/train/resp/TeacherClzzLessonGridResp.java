/*
 * Response with a total lesson count and a table of WTeacherLessonGrid rows.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WTeacherLessonGrid;

import java.util.List;

public class TeacherClzzLessonGridResp extends JMerResp {
	public int totalLessonCnt;

	public List<WTeacherLessonGrid> table;
}
