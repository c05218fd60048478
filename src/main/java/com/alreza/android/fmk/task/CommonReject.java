/*
 * Failure callback taking code, message and data; CommonTask.done sets its task.
 */
package com.alreza.android.fmk.task;

public abstract class CommonReject {
    public CommonTask task;
    abstract public CommonTask reject(int retCode, String retMsg, String data);
}
