/*
 * Response after removing a class from a kid: the kid id, the classes the kid still has, and a
 * type string.
 */
package com.alreza.coop.wild.web.api.frontend.train.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WKidNtClzz;

import java.util.List;

/**
 * 删除孩子班级后的响应数据
 */
public class DeleKidClzzResp extends JMerResp {
	// 删除的是哪个孩子的clzz
	public long kid;

	// 删除clzz后该孩子拥有的clzz列表
	public List<WKidNtClzz> clzzes;
	
	public String type;
}
