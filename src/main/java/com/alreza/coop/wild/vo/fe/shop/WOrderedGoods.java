/*
 * Public-field record tying a role id to an spu, with name, price, quantity and sku id and name
 * strings.
 */
package com.alreza.coop.wild.vo.fe.shop;

public class WOrderedGoods {

	public long roleId;
	public long spu;
	public String name;
	public int price;
	public int number;
	public String skuIds;
	public String skuNames;
	
	
}
