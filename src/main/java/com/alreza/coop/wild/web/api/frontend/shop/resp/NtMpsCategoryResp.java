/*
 * Response with a WMpCategory list plus channel, main title and the category, school, grade and
 * quarter strings that go with it.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.shop.WMpCategory;

import java.util.List;

public class NtMpsCategoryResp extends JMerResp {
    public List<WMpCategory> cats;
    public String channel;
    public String mainTitle;
    public String category, school, grade;
    public String quarter;
}
