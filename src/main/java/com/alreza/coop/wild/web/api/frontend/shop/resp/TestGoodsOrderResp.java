/*
 * Response to a goods order test with a title, content, a needConfirm flag and confirmTag, plus a
 * list of WebProtocol entries for the client to show.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.global.WebProtocol;

import java.util.List;

public class TestGoodsOrderResp extends JMerResp {
    public String title;
    public String content;
    public boolean needConfirm;
    public String confirmTag;

    public List<WebProtocol> protocols;
}
