/*
 * Groups WSku entries under a gid with order, name, note and effective flag; skus is null until
 * assigned.
 */
package com.alreza.coop.wild.vo.fe.shop;

import java.util.List;

public class WSkuGrp {

	public long gid;
	public int sorder_4s;
	public String name;
	public String note_4s;
	public boolean effective_4s;
	
	public List<WSku> skus;
}
