/*
 * Success callback for a gate lookup. NettyTask.done receives the gate URL through it.
 */
package com.alreza.android.netty.element;

public interface NtGResolve {
    void resolve(String hUrl, NettyGTask glogTask);
}
