/*
 * Response for one class: its id, an average score as an int, an average level as a string, and a
 * list of KidHomeworkStat entries.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.KidHomeworkStat;

import java.util.List;

public class TeacherHomeworkScoreQueryResp extends JMerResp {
	public long clzz;
	
	//average
	public int avgScore;
	
	//average level
	public String avgLevel;
	
	public List<KidHomeworkStat> commons;
}
