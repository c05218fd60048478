/*
 * Identical field for field to TestGoodsOrderNtReq, names, types and order included; only the
 * class name differs.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.shop.WOrderedGoods;

import java.util.List;

public class TestGoodsOrderReq extends JMerReq {
    public int cityId;
    public String address;
    public String code;
    public List<WOrderedGoods> goods;
    public int provinceId;
    public int districtId;
    public String remark;
    public String mobile;
    public String nick;
}
