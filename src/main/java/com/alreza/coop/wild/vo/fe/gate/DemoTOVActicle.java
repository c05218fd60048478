/*
 * Holds an article: id, name, share image and its list of content blocks.
 */
package com.alreza.coop.wild.vo.fe.gate;

import java.util.List;

public class DemoTOVActicle {
	
	
	public long aid;
	public String name;
	public String shareImg;
	public List<DemoTOP> tops;
	
}
