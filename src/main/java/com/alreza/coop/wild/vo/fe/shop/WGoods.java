/*
 * Mutable goods record combining listing, rating, sale-window, status and tag fields, with an
 * optional nested WGoodsTrainExt. Every field is public, and any field left unset keeps its Java
 * default, so trainExt is null unless assigned.
 */
package com.alreza.coop.wild.vo.fe.shop;

import com.alreza.coop.wild.vo.fe.train.WGoodsTrainExt;

public class WGoods {

	public long spu;
	public String name;
	public int price;
	public long numberOrders;
	public String pic;
	public String label;
	public String characteristic;
	public boolean isSpec;
	public int number;
	public String extType;
	
	public double starscore;
	public long numberGoodReputation;
	
	public boolean isChange;
	public int status;
	public long diffSaleStartInSec;
	public long diffSaleEndInSec;
	public String statusCN;
	public String priceInYuan;
	
	public int clntTsTagType;
	public String clntTsTagTitle;
	
	public WGoodsTrainExt trainExt;
}
