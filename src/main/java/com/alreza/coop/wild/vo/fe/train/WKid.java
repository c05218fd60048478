/*
 * Mutable record mixing ids stored as strings (archiveId, cid) with province and city ids stored
 * as longs. It also holds name, grade, location names, a double score and an active flag.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WKid {

	public String archiveId;
	public String cid;
	public String name;
	public String avatar;
	public String grade;
	public String gradeStr;// for front end
	public String schoolStr;
	public long provinceId;
	public String provinceName;
	public long cityCode;
	public String cityName;
	public int sex;
	public double vscore;
	
	public String remain;// 剩余课件
	
	public boolean active;
}
