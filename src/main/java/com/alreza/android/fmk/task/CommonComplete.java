/*
 * Callback for a task's end, taking code, message and data; CommonTask.done sets task.
 */
package com.alreza.android.fmk.task;

public abstract class CommonComplete {
    public CommonTask task;
    abstract public CommonTask complete(int retCode, String retMsg, String data);
}
