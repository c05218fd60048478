/*
 * Failure callback that NettyTask calls on the main thread with a message, an optional exception
 * and the task itself.
 */
package com.alreza.android.netty.element;

public interface NtReject {
    void reject(String errMapping, Exception e, NettyTask t);
}
