/*
 * Account record of a uid with contact and profile fields and a bind time string; isMe defaults to
 * false.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WKidGuardian {

	public long uid;
	public String mobile;
	public String nickname;
	public int sex;
	public String portrait;
	public String email;
	public String bindTs;// 关注时间
	
	public boolean isMe;
}
