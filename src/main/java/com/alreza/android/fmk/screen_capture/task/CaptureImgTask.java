package com.alreza.android.fmk.screen_capture.task;

import android.os.Looper;
import android.view.View;

import com.alreza.android.fmk.screen_capture.CaptureUtil;
import com.alreza.android.fmk.task.CommonComplete;
import com.alreza.android.fmk.task.CommonReject;
import com.alreza.android.fmk.task.CommonResolve;
import com.alreza.android.netty.json.JSONObject;
import com.orhanobut.logger.Logger;

import java.io.File;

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
        // The capture runs on its own thread; resolve and reject are also called on this thread,
        // not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this thread a Looper so callbacks can create Handlers here; loop() below
                // then keeps the thread running.
                Looper.prepare();

                JSONObject jsonRsp = new JSONObject();
                jsonRsp.put("msgType", "CatureImgResult");

                // Success adds retCode 0 and filePath; failure adds retCode -1 and retMsg.
                try {
                    captureFile = CaptureUtil.viewSaveToImage(view);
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
