/*
 * Response that returns the caller's goods evaluations as a list of WGoodsEvaluation.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.shop.WGoodsEvaluation;

import java.util.List;

public class LoadMyGoodsEvalResp extends JMerResp {
	public List<WGoodsEvaluation> evals;
}
