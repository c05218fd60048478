/*
 * Groups a list of WGoods under an id and name; the list stays null until assigned.
 */
package com.alreza.coop.wild.vo.fe.shop;

import java.util.List;

public class WMpCategory {

	public long id;
	public String name;
	public List<WGoods> goods;
}
