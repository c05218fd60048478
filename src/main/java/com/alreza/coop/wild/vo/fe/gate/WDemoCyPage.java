/*
 * Holds a page: ids, a remark, an article, and an isH5 flag with an h5Url.
 */
package com.alreza.coop.wild.vo.fe.gate;

public class WDemoCyPage {
	
	public long pageId;
	public String merchantId;
	public String outterRemark;
	
	public DemoTOVActicle acticle;
	
	public boolean isH5;
	public String h5Url;
	
}
