/*
 * Mutable entry record with id, order value, active flag, name, two prices, inventory and a
 * picture string, listed under WSkuGrp.
 */
package com.alreza.coop.wild.vo.fe.shop;

public class WSku {

	public boolean active;
	public long sid;
	public int sorder_4s;
	
	public String name;
	public int price;
	public int originalPrice;
	public int inventory;
	public String specifyPic;
}
