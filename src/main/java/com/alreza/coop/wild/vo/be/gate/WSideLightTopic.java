/*
 * Holds a topic entry: author ids, portrait and nickname, title, content with a contentEncrypt
 * flag and encryptFactor, topic units, and day and weekday strings.
 */
package com.alreza.coop.wild.vo.be.gate;

import com.alreza.util.element.interact.topic.WCommonTopicUnit;

import java.util.List;

public class WSideLightTopic {

	public String content;
	public long uid;
	public long tid;
	public String portrait;
	public String nickname;
	public String title;
	public List<WCommonTopicUnit> units;
	public String ts;
	public String dtp;
	public boolean isSelf;

	public boolean contentEncrypt;
	public String encryptFactor;
	
	public String day;
	public String weekday;
	
	public String nameEndfix;
	public long linkCyPageId;
	public long outerSubject;
	
}
