/*
 * Records voice clips from the microphone and reports progress to one listener, always from the
 * main thread. startRecord prepares a MediaRecorder writing mono 44.1 kHz AAC into a new .m4a
 * file, then starts a 200 ms tick. Each tick ends the recording at the maximum length, sends a
 * countdown during the last ten seconds, and reports a decibel level. stopRecord keeps the file
 * and calls onFinish only when the clip lasted at least one second and the recorder stopped
 * cleanly; otherwise the file is deleted and the tip view returns to its initial state after 1.5
 * s. destroyRecord deletes the clip without calling back.
 */
package com.alreza.android.widget.cn_recorder.mng;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alreza.android.fmk.WinToast;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * 语音录制管理（单例）：MediaRecorder录AAC到setAudioSavePath目录下的新文件。
 * 超过最长时长自动结束；不足1秒算太短并丢弃；回调都在主线程。
 */
public class AudioRecordManager {
    /**
     * Clips shorter than this, in milliseconds, are discarded by stopRecord.
     */
    private static final int MinDurationMs = 1000;
    /**
     * The countdown tip starts once this many seconds or fewer remain.
     */
    private static final int TimeoutTipSec = 10;
    private static final int TickMs = 200;
    /**
     * The single instance keeps its first context, listener and settings across every getInstance
     * call.
     */
    private static AudioRecordManager instance;

    private final Context ctx;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAudioRecordListener listener;
    private int maxDurationSec = 60;
    private String savePath;

    private MediaRecorder recorder;
    private File recFile;
    /**
     * Volatile fields because getAudioTimeLength may be read from threads other than the main one.
     * While recording, the length is measured live from startTs; after that, the frozen lastLength
     * is used.
     */
    private volatile boolean recording = false;
    private volatile long startTs;
    private volatile long lastLength;

    /**
     * Re-posts itself every TickMs while recording is true. releaseRecorder removes it and clears
     * the flag, so the chain stops.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            long len = getAudioTimeLength();
            if (len >= maxDurationSec * 1000L) {
                stopRecord();
                return;
            }
            // The remaining time is rounded up to whole seconds: with a 60 s limit and len =
            // 50,200 ms, (9,800 + 999) / 1000 = 10, so the countdown shows 10.
            int remain = (int) ((maxDurationSec * 1000L - len + 999) / 1000);
            if (listener != null) {
                if (remain <= TimeoutTipSec) listener.setTimeoutTipView(remain);
                try {
                    int amp = recorder.getMaxAmplitude();
                    // A maximum amplitude of 32,767 gives 20·log10 ≈ 90.3, reported as 90. An
                    // amplitude of 0 or 1 reports 0, which keeps log10 away from 0.
                    listener.onAudioDBChanged(amp > 1 ? (int) (20 * Math.log10(amp)) : 0);
                } catch (Exception ignore) {
                    // 部分机型录音中取振幅会抛出，忽略
                }
            }
            handler.postDelayed(this, TickMs);
        }
    };

    /**
     * Posted 1.5 s after a discarded clip. It only resets the tip if no new recording has started
     * in the meantime.
     */
    private final Runnable backToInit = new Runnable() {
        @Override
        public void run() {
            if (!recording && listener != null) listener.initTipView();
        }
    };

    private AudioRecordManager(Context ctx) {
        // The application context is kept so that the long-lived singleton does not hold on to an
        // Activity.
        this.ctx = ctx.getApplicationContext();
    }

    public static synchronized AudioRecordManager getInstance(Context ctx) {
        if (instance == null) instance = new AudioRecordManager(ctx);
        return instance;
    }

    public void setMaxVoiceDuration(int sec) {
        this.maxDurationSec = sec;
    }

    public void setAudioSavePath(String dir) {
        this.savePath = dir;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recording) return;
        // A reset still pending from a discarded clip is cancelled, so it cannot overwrite the
        // tips for this new recording.
        handler.removeCallbacks(backToInit);
        if (listener != null) listener.initTipView();

        // Without a save path, clips go to the app cache folder. The millisecond timestamp keeps
        // file names apart.
        File dir = savePath != null ? new File(savePath) : ctx.getCacheDir();
        if (!dir.exists()) dir.mkdirs();
        recFile = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder mr = new MediaRecorder();
        try {
            // 先建好输出文件，MediaRecorder往里写
            recFile.createNewFile();
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setAudioChannels(1);
            mr.setAudioSamplingRate(44100);
            mr.setAudioEncodingBitRate(64000);
            mr.setOutputFile(recFile.getAbsolutePath());
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            Logger.e(e, "start record failed");
            mr.release();
            recFile.delete();
            recFile = null;
            WinToast.toast(ctx, "无法录音，请检查录音权限");
            if (listener != null) listener.destroyTipView();
            return;
        }
        recorder = mr;
        lastLength = 0;
        startTs = SystemClock.elapsedRealtime();
        // recorder and startTs are assigned before recording becomes true, so the tick and
        // getAudioTimeLength never see a half-started state.
        recording = true;
        if (listener != null) {
            listener.setRecordingTipView();
            listener.onStartRecord();
        }
        handler.postDelayed(tick, TickMs);
    }

    /**
     * 结束录音：够长则回调onFinish；太短（或刚开始就停、没录到数据）则丢弃并稍后回到初始提示
     */
    public void stopRecord() {
        if (!recording) return;
        // The length is measured while recording is still true, before releaseRecorder freezes it.
        long len = getAudioTimeLength();
        File file = recFile;
        boolean ok = releaseRecorder();
        if (!ok || len < MinDurationMs) {
            if (file != null) file.delete();
            if (listener != null) {
                listener.setAudioShortTipView();
                listener.destroyTipView();
            }
            handler.postDelayed(backToInit, 1500);
            return;
        }
        if (listener != null) {
            // The duration is rounded to the nearest second: 1,499 ms gives 1 and 1,500 ms gives
            // 2. The one-second minimum means this is at least 1.
            listener.onFinish(Uri.fromFile(file), (int) ((len + 500) / 1000));
            listener.destroyTipView();
        }
    }

    /**
     * 丢弃当前录音（未在录音时什么也不做）
     */
    public void destroyRecord() {
        // A pending reset is cancelled even when nothing is recording.
        handler.removeCallbacks(backToInit);
        if (!recording) return;
        File file = recFile;
        releaseRecorder();
        if (file != null) file.delete();
        recFile = null;
    }

    /**
     * 录音时长（毫秒）；计时器线程也会读取
     */
    public long getAudioTimeLength() {
        return recording ? SystemClock.elapsedRealtime() - startTs : lastLength;
    }

    private boolean releaseRecorder() {
        // The final length is frozen before the flag is cleared, so later getAudioTimeLength calls
        // keep returning it.
        lastLength = SystemClock.elapsedRealtime() - startTs;
        recording = false;
        handler.removeCallbacks(tick);
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就停止时没有有效数据，stop会抛出
            Logger.w("stop record failed: %s", e.getMessage());
            ok = false;
        }
        // release runs whether or not stop threw, so the native recorder is always freed. ok
        // reports only whether stop succeeded.
        recorder.release();
        recorder = null;
        return ok;
    }
}
