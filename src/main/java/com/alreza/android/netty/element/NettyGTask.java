package com.alreza.android.netty.element;

/**
 * 网关查询任务：Netty.dnsQuery 解析出的服务地址。
 */
public class NettyGTask {
    public String url;

    public NettyGTask(String url) {
        this.url = url;
    }
}
