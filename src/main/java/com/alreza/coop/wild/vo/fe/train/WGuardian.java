/*
 * Holder of grade and school as longs, with class and child name strings.
 */
package com.alreza.coop.wild.vo.fe.train;

public class WGuardian {

	public long grade;
	public long school;
	
	public String clazz;
	public String childName;
}
