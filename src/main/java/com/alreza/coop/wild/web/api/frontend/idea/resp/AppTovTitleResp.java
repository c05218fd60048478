/*
 * Response carrying a single title string, which is null unless assigned.
 */
package com.alreza.coop.wild.web.api.frontend.idea.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;

public class AppTovTitleResp extends JMerResp{
    public String title;
}
