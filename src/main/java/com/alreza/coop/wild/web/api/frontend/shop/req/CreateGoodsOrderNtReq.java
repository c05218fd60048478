/*
 * Order creation request holding region ids, address, contact details, remark, code and the goods
 * list, plus three clnt strings.
 */
package com.alreza.coop.wild.web.api.frontend.shop.req;

import com.alreza.android.netty.autoprotocol.JMerReq;
import com.alreza.coop.wild.vo.fe.shop.WOrderedGoods;

import java.util.List;

public class CreateGoodsOrderNtReq extends JMerReq {

    public int cityId;
    public String address;
    public String code;
    public List<WOrderedGoods> goods;
    public String clntTargetUI;
    public String clntFromUI;
    public String clntExtData;

    /**
     * The region ids are primitive ints, so an id left unset reads as 0, not null.
     */
    public int provinceId;
    public int districtId;
    public String remark;
    public String mobile;
    public String nick;
}
