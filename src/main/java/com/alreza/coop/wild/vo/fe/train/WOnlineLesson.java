/*
 * Lesson listing with price, name, teacher, cover, order and recommendation values, an alreadyBuy
 * flag and a list of WVideoLesson entries.
 */
package com.alreza.coop.wild.vo.fe.train;

import java.util.List;

public class WOnlineLesson {

	public int priceInFen;
	public String name;
	public String teacherName;
	public long introCypage;
	public String cover;
	public int  orderNum;
	public long spu;
	public boolean alreadyBuy;
	public int rcmd;
	
	public List<WVideoLesson> videos;
}
