/*
 * Response bundling the ad, article, lesson and class lists with the full-screen ad settings for
 * an index page; every List field is null, not an empty list, unless assigned.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.gate.DemoAd;
import com.alreza.coop.wild.vo.fe.gate.DemoNews;
import com.alreza.coop.wild.vo.fe.train.ClzzCardItem;
import com.alreza.coop.wild.vo.fe.train.WOnlineLesson;

import java.util.List;

public class DeleIndexPageResp extends JMerResp {

    public List<DemoAd> ads;
    public List<DemoNews> hotTovs; // 热门文章列表
    public List<WOnlineLesson> lessons; // 直播/录播课程列表
    public List<ClzzCardItem> newlyClzzes; // 新班次列表
    public String fullScreenAdv; // 首页全屏广告
    public String fullScreenJumpUrl; // 首页全屏广告点击跳转
    /**
     * Like bannerHeight, this reads as 0 when unset, while the String fields beside it read as
     * null.
     */
    public long fullScreenResId;
    public int bannerHeight; // 首页Banner高度
}
