/*
 * Record pairing each numeric or boolean value with a ready-made string form, such as isSubmit
 * with isSubmitStr and evalScore with evalScoreStr. Nothing here keeps the pairs in step.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WHomeworkStatLog {

	public String dateStr;
	public boolean isSubmit;
	public String isSubmitStr;
	public long channelId;
	public int orderNum;// 作业序号，倒序 1，2，3....
	public int evalScore;
	public String evalScoreStr;
	public int performScore;
	public String performScoreStr;
	public int channelStatus;// 1:未提交，2：已提交，3：已批改
}
