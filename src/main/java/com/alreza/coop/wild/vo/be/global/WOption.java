/*
 * Holds a string id and name plus the remain_0 and remain_1 strings.
 */
package com.alreza.coop.wild.vo.be.global;

public class WOption {

	public String id;
	public String name;
	public String remain_0;
	public String remain_1;
	
}
