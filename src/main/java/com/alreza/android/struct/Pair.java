/*
 * Holds two values in final fields; DeviceUtil.getVersion returns one.
 */
package com.alreza.android.struct;

/**
 * 一对值：first 与 second 保持各自的类型。
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
