/*
 * Response that returns a WNtSupportCache along with a flag telling whether a phone is bound.
 */
package com.alreza.coop.wild.web.api.frontend.shop.resp;

import com.alreza.android.netty.autoprotocol.JMerResp;
import com.alreza.coop.wild.vo.fe.train.WNtSupportCache;

public class NtSupportCacheResp extends JMerResp {
    public WNtSupportCache cache;
    public boolean isPhoneBind;
}
