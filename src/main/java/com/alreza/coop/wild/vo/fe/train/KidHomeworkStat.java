/*
 * Per-name counts of needed, submitted and scored items with an average score and level; noExisted
 * is false unless set.
 */
package com.alreza.coop.wild.vo.fe.train;

public class KidHomeworkStat {

	public String name;
	public long clzz;
	public long cid;
	
	public int needSubmit;
	public int submitted;
	public int scored;
	public int avgScore;
	public String avgLevel;
	
	public boolean noExisted;
}
