/*
 * Base for background jobs built on Android's AsyncTask. done() stores the callbacks, points each
 * one's task field back at this task, and then executes it. doInBackground calls the subclass's
 * start() off the main thread. The pre- and post-execute hooks do nothing, and nothing here
 * invokes the stored callbacks.
 */
package com.alreza.android.fmk.task;

import android.os.AsyncTask;

import com.orhanobut.logger.Logger;

/**
 * 通用异步任务，采用AsyncTask
 * 执行结果
 * 1. 正常执行
 * 2. 执行失败
 */
public abstract class CommonTask extends AsyncTask<Void, Void, CommonTask> {
    public CommonResolve resolve;
    public CommonReject reject;
    public CommonComplete complete;

    // 业务执行函数
    abstract public CommonTask start();

    @Override
    protected CommonTask doInBackground(Void... args) {
        return this.start();
    }

    @Override
    protected void onPreExecute() {
        return;
    }
    @Override
    protected void onPostExecute(CommonTask nextTask) {
        return;
    }

    /**
     * 设置回调并执行任务
     * @param resolve 成功回调类
     * @param reject 异常回调类
     * @param complete 无论成功与否，都完成的回调类
     */
    public void done(CommonResolve resolve, CommonReject reject, CommonComplete complete) {
        // Without a success callback only a warning is logged; nothing is stored or executed.
        if (resolve == null) {
            Logger.w("Resolve should not be null");
            return;
        }

        resolve.task = this;
        this.resolve = resolve;

        if (reject != null) {
            reject.task = this;
            this.reject = reject;
        }

        if (complete != null) {
            complete.task = this;
            this.complete = complete;
        }

        // AsyncTask.execute may run only once per instance, so calling done() twice on one task
        // throws.
        this.execute();
    }

    public void done(CommonResolve resolve) {
        this.done(resolve, null, null);
    }

    public void done(CommonResolve resolve, CommonReject reject) {
        this.done(resolve, reject, null);
    }
}
