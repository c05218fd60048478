/*
 * Holds verification details: a lock flag, the autonym, identity card number and image URLs, and
 * the band card fields.
 */
package com.alreza.coop.wild.vo.fe.gate;

public class WAutonymExt {

	public boolean autonymLocked;
	
	public String autonym;
	public String identityCardNum;
	public String identityCardFrontSideUrl;
	public String identityCardBackSideUrl;
	public String bandCardBackSideUrl;
	public String bandCardLocation;
	public String bandCardNum;
	public String bandCardFrontSideUrl;
	
}
