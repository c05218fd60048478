/*
 * Holds one block of page content: type and display type, picture URL or text, text styling,
 * margins, size fields and extra parameter strings.
 */
package com.alreza.coop.wild.vo.fe.gate;

public class DemoTOP {
	
	public long pid;
	public int type;
	public String picUrl;
	public int lineHeight;
	public int textIndent;
	public int letterSpacing;
	public String textAlign;
	public int displayType;
	
	public int h;
	public int w;
	/**
	 * widthRate is a string, unlike the int w and h beside it.
	 */
	public String widthRate;
	
	public int fontSize;
	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
	public String color;
	
	public String vc;
	public String vl;
	
	public String pparam;
	public String param;
	public String textContent;
	
}
