/*
 * Holds a document with an id, a title and an HTML body.
 */
package com.alreza.coop.wild.vo.fe.global;

public class WebProtocol {

	public String pid;
	public String html;
	public String title;

}
