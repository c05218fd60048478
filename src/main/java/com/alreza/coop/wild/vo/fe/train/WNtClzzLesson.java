/*
 * Mutable lesson row in which ids such as clzz, school, kid and lid are Strings rather than longs.
 * It sits alongside names, times, content text, lesson order and sign-in fields.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WNtClzzLesson {

	public String day;
	public String clzz;
	public String clzzName;
	public String school;
	public String schoolName;
	public String startTs;
	public String endTs;
	public String teachers;
	public String kid;
	public String kidName;
	public String kidAvatar;
	
	public String lid;
	public String contentTitle;
	public String contentDetail;
	public String clzzIcon;
	
	public int sorder;//第几课
	public int totalLessonCnt;
	
	// 1:未签到，2：已签到，3：不需要签到的课程
	public int signInStatus;
	/**
	 * Text form of signInStatus; nothing here derives it, so code that sets one must set the
	 * other.
	 */
	public String signInStausStr;
	public boolean isTime4SignIn;
	public boolean showSignInEntrance;
}
