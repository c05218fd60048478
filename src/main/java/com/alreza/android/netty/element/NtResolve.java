package com.alreza.android.netty.element;

import com.alreza.android.netty.autoprotocol.JMerResp;

/**
 * @param <T> 返回协议的类型
 */
public interface NtResolve<T extends JMerResp> {
    /**
     * 成功回调
     */
    void resolve(T result, NettyTask task);
}
