/*
 * Flat public-field record of an ordered item, with sku ids and sku names each kept as one string,
 * plus an inventory count.
 */
package com.alreza.coop.wild.vo.fe.shop;

public class W4OrderedGoods {

	public long spu;
	public String name;
	public int price;
	public int number;
	public boolean active;
	public String skuIds;
	public String skuNames;
	public int inventory;
}
