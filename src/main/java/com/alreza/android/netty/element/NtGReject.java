/*
 * Failure callback for a gate lookup. It receives a message, an exception and the gate task.
 */
package com.alreza.android.netty.element;

public interface NtGReject {
    void reject(String errMapping, Exception e, NettyGTask glogTask);
}
