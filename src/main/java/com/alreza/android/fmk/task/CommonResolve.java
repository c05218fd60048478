/*
 * Success callback taking result data; CommonTask.done sets its task field.
 */
package com.alreza.android.fmk.task;

public abstract class CommonResolve {
    public CommonTask task;
    abstract public CommonTask resolve(String data);
}
