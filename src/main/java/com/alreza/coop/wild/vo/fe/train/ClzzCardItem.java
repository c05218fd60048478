/*
 * Card record of an spu with name, intro text and picture string.
 */
package com.alreza.coop.wild.vo.fe.train;

public class ClzzCardItem {
	
	public long spu;
	public String name;
	public String intro;
	public String pic;
}
