/*
 * Holds data for a user page: the current kid, class counts by type, support tips and number,
 * unread message count and two page ids.
 */
package com.alreza.coop.wild.vo.fe.gate;

import com.alreza.coop.wild.vo.fe.train.WKid;

public class WDeleMinePageExt {

	public WKid curKid;

	public int stat430ClzzNum;
	public int statK12ClzzNum;
	public int statOnLineClzzNum;

	public String csTips;
	public String csContactNumber;
	public int statUnReadMsgCnt;

	public long offlineShopPageId;
	public long devSupportPageId;
	
}
