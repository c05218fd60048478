/*
 * Holds one push item: id, type, text, click target, icon and showSec.
 */
package com.alreza.coop.wild.vo.be.global;

public class WPush {
	
	public long mid;
	public int type;
	public String title;
	public String content;
	public String clickHref;
	public String icon;
	
	public int showSec;
	
}
