/*
 * Holds a product listing: name, pictures, prices, stock and order-limit numbers, SKU groups, tag
 * pages, sale window, counters and display flags.
 */
package com.alreza.coop.wild.vo.be.shop;

import com.alreza.coop.wild.vo.be.gate.WTagPage;
import com.alreza.coop.wild.vo.fe.shop.WSkuGrp;

import java.util.List;

public class WMpSpu {
	
	public String name;
	public long category;
	public String characteristic;
	public int attachPrice;
	public String watermark;
	public String keywords;
	public String defPic;
	public List<String> loopPics;
	public int deliveryPrice;
	public int logistics;
	public int logisticsInFen;
	public long productCat;
	public List<WSkuGrp> skuGrps;
	public int originalPrice;
	public double weight;
	/**
	 * buyNumMax and buyNumMin are separate ints, and nothing here keeps the minimum at or below
	 * the maximum.
	 */
	public int buyNumMax;
	public int buyNumMin;
	public boolean effective;
	public int storeId;
	public double buyAmountInYuan;
	public String simCode_4s;
	public long sid;
	public List<WTagPage> tovs;
	public List<String> safeguards;
	/**
	 * The sale window bounds are strings, not parsed times, so they must be parsed before any
	 * comparison.
	 */
	public String onSaleStartTs;
	/**
	 * The end bound is a string just like the start, so the same parsing applies to it.
	 */
	public String onSaleEndTs;
	public int status;
	
	public String statusStr;
	public String extType;
	public long numberOrders;
	public long numberGoodReputation;
	public long numberFav;
	public long numReturn;
	public int inventory;
	public double recommendScore;
	public int recommendStatus;
	public String recommendStatusStr;
	public long buyVolume;
	public String categoryStr;
	public String productCatStr;
	
	public String createTs;
	public boolean isDeleted;
	public int sorder;
	public boolean showEval;
	public boolean showOrdered;
	public boolean showFavor;
	
}
