/*
 * Mutable record of one evaluation linking an spu and a role to a star value, message text and a
 * modify flag.
 */
package com.alreza.coop.wild.vo.fe.shop;

public class WGoodsEvaluation {

	public long eid;
	public long spu;
	public String spuName;
	public long roleId;
	public String roleName;
	public int star;
	public String evalMsg;
	
	public boolean isModify;
}
