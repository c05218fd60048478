/*
 * Mutable item record with display fields, a goods id, a quantity and its picked specification
 * entries as a WPickSku list.
 */
package com.alreza.coop.wild.vo.fe.shop;

import java.util.List;

public class ShopCarItem {

	public boolean active;
	public String name;
	public String pic;
	public String label;
	public int priceInFen;
	public String formatedSkuNames;
	public String formatedSkuIds;
	public long goodsId;
	
	public int number;
	public List<WPickSku> pickSkus;
}
