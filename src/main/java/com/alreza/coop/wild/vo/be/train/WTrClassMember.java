/*
 * Holds one class member's ids, nickname and portrait, plus a guardian record.
 */
package com.alreza.coop.wild.vo.be.train;

import com.alreza.coop.wild.vo.fe.train.WGuardian;

public class WTrClassMember {

	public long mid;
	public long uid;
	public String nick;
	public String portrait;
	public String remainIdStr;

	public WGuardian guardian;

}
