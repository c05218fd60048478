package ren.mcintype.wechat_sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the wechat_sdk library's WxJsPayOrder (not served by any registry here): the
 * signed WeChat pay order the backend returns inside CreateGoodsOrderNtResp. Only the fields
 * the app reads; the JSON key "package" maps onto _package.
 */
public class WxJsPayOrder {
    public String partnerid;
    @SerializedName("package")
    public String _package;
    public String nonceStr;
    public String timeStamp;
    public String paySign;
    public String extData;
}
