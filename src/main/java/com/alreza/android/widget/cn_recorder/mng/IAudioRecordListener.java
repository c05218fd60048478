/*
 * Callbacks that AudioRecordManager sends from the main thread to update a recording tip view and
 * receive the result.
 */
package com.alreza.android.widget.cn_recorder.mng;

import android.net.Uri;

/**
 * AudioRecordManager的回调，全部在主线程调用
 */
public interface IAudioRecordListener {
    /**
     * 开始录音前，回到初始提示
     */
    void initTipView();

    /**
     * 接近最长时长时的倒计时提示，counter为剩余秒数
     */
    void setTimeoutTipView(int counter);

    /**
     * Called once the recorder has started, just before onStartRecord.
     */
    void setRecordingTipView();

    /**
     * 录音太短（已丢弃）
     */
    void setAudioShortTipView();

    void setCancelTipView();

    /**
     * 一次录音结束（完成、太短或出错）
     */
    void destroyTipView();

    void onStartRecord();

    /**
     * 录音完成，audioPath指向已存在的文件，duration为秒数
     */
    void onFinish(Uri audioPath, int duration);

    /**
     * Level in decibels from the recorder's maximum amplitude; 0 when that amplitude is 1 or less.
     */
    void onAudioDBChanged(int db);
}
