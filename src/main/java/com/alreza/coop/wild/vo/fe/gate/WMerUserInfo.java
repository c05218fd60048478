/*
 * Holds a user profile: id, nickname, sex as both int and string, contact fields, verification and
 * training extension records, and a needSync flag.
 */
package com.alreza.coop.wild.vo.fe.gate;

import com.alreza.coop.wild.vo.fe.train.WMerUserInfoTrainExt;

public class WMerUserInfo {
	
	public long uid;
	public String nickname;
	public int sex;
	public String mobile;
	public String portrait;
	
	public String sexStr;

	public WAutonymExt autonymExt;

	public WMerUserInfoTrainExt trainExt;

	public String email;

	public boolean needSync;
	
}
