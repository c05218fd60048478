/*
 * Pairs a token string with its overTs time string.
 */
package com.alreza.coop.wild.vo.fe.idea;

public class WContinuesToken {

	public String token;
	public String overTs;

}
