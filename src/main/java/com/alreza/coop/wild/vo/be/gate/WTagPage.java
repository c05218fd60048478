/*
 * Pairs a page title with a tov id and its name.
 */
package com.alreza.coop.wild.vo.be.gate;

public class WTagPage {
	
	public String title;
	public String tovName;
	public long tov;
	
}
