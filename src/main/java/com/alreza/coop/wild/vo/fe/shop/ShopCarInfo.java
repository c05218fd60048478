/*
 * Mutable holder of an int count and a list of ShopCarItem entries; no code here keeps the count
 * equal to the list size.
 */
package com.alreza.coop.wild.vo.fe.shop;

import java.util.List;

public class ShopCarInfo {

	public int shopNum;
	
	public List<ShopCarItem> shopList;
	
	
}
