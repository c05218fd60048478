package com.alreza.android.fmk.screen_capture.task;

import android.os.Looper;
import android.view.View;

import com.alreza.android.fmk.screen_capture.CaptureUtil;
import com.alreza.android.fmk.task.CommonComplete;
import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.ThreadUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 截屏任务，在新线程中执行
 * 执行结果
 * 1. 正常执行
 * 2. 执行失败
 */
public class CaptureImgTask {
    private View view;  // 截屏 View

    public CommonResolve resolve;
    public CommonReject reject;
    public CommonComplete complete;

    private File captureFile = null;    // 截屏文件

    private String errMsg = null;

    public CaptureImgTask(View view) {
        this.view = view;
    }

    public void start() {
        // The task runs on its own thread and calls resolve and reject there, not on the main
        // thread; only the capture itself is done on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this thread a Looper so callbacks can create Handlers here; loop() below
                // runs what they posted, then ends with the thread.
                Looper.prepare();

                JSONObject jsonRsp = new JSONObject();
                jsonRsp.put("msgType", "CatureImgResult");

                // Success adds retCode 0 and filePath; failure adds retCode -1 and retMsg.
                try {
                    // The view is drawn and saved on the main thread; this thread waits for it.
                    FutureTask<File> capture = new FutureTask<>(new Callable<File>() {
                        @Override
                        public File call() throws Exception {
                            return CaptureUtil.viewSaveToImage(view);
                        }
                    });
                    ThreadUtil.excuteOnMainThread(capture);
                    try {
                        captureFile = capture.get();
                    } catch (ExecutionException ee) {
                        throw (Exception) ee.getCause();
                    }
                    jsonRsp.put("retCode", 0);
                    jsonRsp.put("filePath", captureFile.getAbsolutePath());

                    resolve.resolve(jsonRsp.toString());
                } catch (Exception e) {
                    errMsg = "异常 " + e.getMessage();
                    jsonRsp.put("retCode", -1);
                    jsonRsp.put("retMsg", errMsg);
                    // reject is optional; without it a failure is only kept in errMsg.
                    if (reject != null) {
                        reject.reject(-1, errMsg, jsonRsp.toString());
                    }
                }
                if (complete != null) {
                    complete.complete(jsonRsp.optInt("retCode"), errMsg, jsonRsp.toString());
                }

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }).start();
    }

    /**
     * 设置回调并启动任务
     * @param resolve 成功回调类
     * @param reject 异常回调类
     * @param complete 无论成功与否，都完成的回调类
     */
    public void done(CommonResolve resolve, CommonReject reject, CommonComplete complete) {
        // Without resolve the task is never started.
        if (resolve == null) {
            Logger.w("Resolve should not be null");
            return;
        }

        this.resolve = resolve;

        if (reject != null) {
            this.reject = reject;
        }

        if (complete != null) {
            this.complete = complete;
        }

        this.start();
    }

    public void done(CommonResolve resolve) {
        this.done(resolve, null, null);
    }

    public void done(CommonResolve resolve, CommonReject reject) {
        this.done(resolve, reject, null);
    }
}
