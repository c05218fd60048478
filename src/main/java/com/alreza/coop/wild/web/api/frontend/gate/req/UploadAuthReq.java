/*
 * Describes a file by name, type, length, size string, pixel dimensions and id string.
 */
package com.alreza.coop.wild.web.api.frontend.gate.req;

import com.alreza.android.netty.autoprotocol.JMerReq;

public class UploadAuthReq extends JMerReq {
	public String fileSizeStr;
	/**
	 * An int here caps the length at Integer.MAX_VALUE, about 2.1 billion.
	 */
	public int fileLen;
	public String fileName;
	public int resH;
	public int resW;
	public String type;
	public String idStr;
}
