/*
 * Holds one message: id, title, content, icon, time string, open flag, and the active and
 * selectedMode strings.
 */
package com.alreza.coop.wild.vo.fe.global;

public class WUMerMsg {
	
	public long mid;
	public String title;
	public String content;
	public String icon;
	public String tsCN;
	public String active;
	public boolean isOpen;
	public String selectedMode;
	
}
