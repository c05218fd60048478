/*
 * Response holding one list of DemoNews, the same element type as DeleIndexPageResp.hotTovs.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.DemoNews;

import java.util.List;

public class HotTovsListResp extends JMerResp {
    public List<DemoNews> hotTovs;
}
