package com.alreza.android.netty.element;

/**
 * 网关查询任务：Netty.dnsQuery 交给 NtGResolve 的查询凭据。
 */
public class NettyGTask {
}
