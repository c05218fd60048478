package com.yanzhenjie.permission;

/** Stand-in for AndPermission's callback (com.yanzhenjie.permission, not served here). */
public interface Action<T> {
    void onAction(T data);
}
