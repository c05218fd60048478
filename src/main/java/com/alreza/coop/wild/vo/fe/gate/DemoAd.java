/*
 * Pairs an image with a jump target string.
 */
package com.alreza.coop.wild.vo.fe.gate;

public class DemoAd {
	
	public String img;
	public String jump;
	
}
