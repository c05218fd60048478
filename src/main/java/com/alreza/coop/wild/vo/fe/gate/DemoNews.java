/*
 * Holds one news item: cover, title, tags, profile, time, jump target and effective flag.
 */
package com.alreza.coop.wild.vo.fe.gate;

public class DemoNews {
	
	
	public long id;
	public String cover;
	public String title;
	public String tags;
	public String profile;
	public String ts;
	public String jump;
	public boolean effective;
	
}
