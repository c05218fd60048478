/*
 * Response to a goods order test, giving a title, content and confirmation flag with its tag.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class TestGoodsOrderNtResp extends JMerResp {
    public String title;
    public String content;
    public boolean needConfirm;
    public String confirmTag;
}
