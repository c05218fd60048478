/*
 * Response returning the created kid's id and archive number.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class NtKidCreateResp extends JMerResp {
	public long kid;
	
	//档案编号
	public  String archiveId;
}
