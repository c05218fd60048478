/*
 * Mutable order record whose id is a String, carrying amount, date text, status with its text
 * form, sub-status fields and a nested WGoods list.
 */
package com.alreza.coop.wild.vo.fe.shop;

import java.util.List;

public class WMpOrder {

	public String id;
	public String orderNumber;
	public String type;
	
	public int amountReal;
	public String dateAdd;
	public String remark;
	
	public int status;
	public String statusStr;
	public String orderUri;
	
	public int subStatus;
	public long subId;
	
	public List<WGoods> goodsList;
}
