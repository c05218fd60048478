/*
 * Holder pairing a group id and name with an entry id and name, as listed on ShopCarItem.pickSkus.
 */
package com.alreza.coop.wild.vo.fe.shop;

public class WPickSku {

	public String gName;// 规格组名
	public long gid;
	public String sName;// 规格名
	public long sid;
	
	
}
