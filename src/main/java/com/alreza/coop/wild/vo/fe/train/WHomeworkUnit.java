/*
 * One unit holding a type code alongside text, a video property string, a resource id and a
 * WChannelMsg_4c reference.
 */
package com.alreza.coop.wild.vo.fe.train;

import com.alreza.util.element.interact.m.WChannelMsg_4c;

public class WHomeworkUnit {

	public String unitId;
	
	/**
	 * 1:文字，2:视频，3:音频，4：图片
	 */
	public int type;
	public String text;
	/**
	 * For example, 640;360;1024 splits on semicolons into three values.
	 */
	public String videoResProp;// 格式 w;h;fsize
	public long resId;
	
	// 参考留言
	public WChannelMsg_4c refMsg;
}
