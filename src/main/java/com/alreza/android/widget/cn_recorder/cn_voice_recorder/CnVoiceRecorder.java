/*
 * Shows a dialog that records one voice clip and returns an MP3 copy of it together with its
 * length. A single big button runs a three-state machine on status: not started starts
 * AudioRecordManager, recording stops it, and completed converts the saved file.
 * AudioRecordManager reports progress through the listener set in the constructor. That listener
 * swaps which tip view is visible and moves status forward. While recording, a Timer thread
 * samples the recorded length each second and posts it to a Handler, which updates the seconds
 * label. A successful conversion goes to the TranscodeFinishedCallback, and then the dialog
 * closes.
 */
package com.alreza.android.widget.cn_recorder.cn_voice_recorder;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alreza.android.fmk.WinToast;
import com.alreza.android.widget.cn_recorder.mng.AudioRecordManager;
import com.alreza.android.widget.cn_recorder.mng.IAudioRecordListener;
import com.alreza.dolearn.R;
import com.orhanobut.logger.Logger;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CnVoiceRecorder extends Dialog {
    /**
     * Folder name under external storage where AudioRecordManager is told to save recordings.
     */
    private static final String RecordFolder = "bwPZ43qamTaVHJQDxIjUYoWjpoITTHgV_VoiceRecord";
    private File mAudioDir;
    protected LoadingDialog loadingDialog;
    private File vRecFile;
    private File vTranscodeFile;
    /**
     * Holds one of the three Status_ constants below; the big button's click handler reads it to
     * pick the next action.
     */
    private int status = Status_Not_Start;
    private long vStartTs;
    /**
     * Recorded length in milliseconds. It is sampled from the manager each second while recording,
     * then set from the final duration in onFinish, and passed to the finished callback.
     */
    private long vDelayInTs;
    private static final int Status_Not_Start = 0;
    private static final int Status_Recording = 1;
    private static final int Status_Completed = 2;
    /**
     * Message what-codes handled by handler: one refreshes the seconds label, the other closes the
     * dialog.
     */
    private static final int ReRenderDuration = 4096;
    private static final int Dismiss = 4097;

    private Context ctx;
    private Handler handler;
    private RelativeLayout tipsRow;
    private TextView startTips;
    private TextView timeoutTips;
    private TextView tooShortTips;
    private TextView cancelTips;
    private LinearLayout dongingTips;
    private TextView delayInSecText;
    private TextView maxInSecText;
    private LinearLayout finishTips;
    private TextView finishedInSecText;
    private ImageView deleteVoiceBtn;
    private ImageView bigBtnImg;
    /**
     * Limit in seconds, replaced by the constructor argument, passed to AudioRecordManager and
     * shown in the "/Ns" label.
     */
    private int maxDuration = 60;
    private Timer timer;
    private AudioRecordManager audioRecordManager;
    private TranscodeFinishedCallback finishedCallback;
    /**
     * Receives the result of the MP3 conversion started by convertRecord.
     */
    IConvertCallback convertCallback = new IConvertCallback() {
        @Override
        public void onSuccess(File file) {
            dismissLoadingDialog();
            // Reached only through convertRecord, which the button calls only while
            // finishedCallback is non-null; the length passed is in milliseconds. The close goes
            // through handler, so dismiss runs on the handler's thread whatever thread delivers
            // this callback.
            finishedCallback.onTranscodeFinish(file, vDelayInTs);
            handler.sendEmptyMessage(Dismiss);
        }

        @Override
        public void onFailure(Exception e) {
            dismissLoadingDialog();
            // The loading dialog closes but status stays completed, so tapping the big button
            // again starts another conversion.
            WinToast.toast(getContext(), "音频转码失败," + e.getMessage());
        }
    };

    public CnVoiceRecorder(final Context ctx, int maxDuration) {
        super(ctx, R.style.AlrezaDialog_HalfTransparent);
        // Asks at runtime for recording and storage permission. The granted action is empty, so
        // the rest of the setup runs at once without waiting for the answer.
        AndPermission.with(ctx).runtime().permission("android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
            }
        }).start();

        // Built with no Looper argument, so it handles messages on the looper of the thread
        // running this constructor; the timer thread uses it to reach the views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    switch (msg.what) {
                        case ReRenderDuration:
                            // Whole seconds, truncated: 3500 ms shows as "3s".
                            delayInSecText.setText(String.format("%ds", (int) (vDelayInTs / 1000)));
                            break;
                        case Dismiss:
                            dismiss();
                            break;
                    }
                } catch (Exception e) {
                    // Exceptions from the views or from dismiss are logged, not rethrown.
                    Logger.e(e.getMessage(), e);
                }
            }
        };
        this.ctx = ctx;
        this.maxDuration = maxDuration;
        LayoutInflater li = (LayoutInflater) ctx.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        final View view = li.inflate(R.layout.dialog_cn_voice_recorder, null);
        // A tap on the root view that no child consumes closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().setWindowAnimations(R.style.AlrezaAnimate_AdvFade);
        // Must come before the findViewById calls below, which look up views in this content.
        setContentView(view);
        this.tipsRow = (RelativeLayout) findViewById(R.id.tipsRow);
        this.startTips = (TextView) findViewById(R.id.startTips);
        this.timeoutTips = (TextView) findViewById(R.id.timeoutTips);
        this.tooShortTips = (TextView) findViewById(R.id.tooShortTips);
        this.cancelTips = (TextView) findViewById(R.id.cancelTips);
        this.dongingTips = (LinearLayout) findViewById(R.id.dongingTips);
        this.delayInSecText = (TextView) findViewById(R.id.delayInSecText);
        this.maxInSecText = (TextView) findViewById(R.id.maxInSecText);
        this.finishTips = (LinearLayout) findViewById(R.id.finishTips);
        this.finishedInSecText = (TextView) findViewById(R.id.finishedInSecText);
        this.deleteVoiceBtn = (ImageView) findViewById(R.id.deleteVoiceBtn);
        this.bigBtnImg = (ImageView) findViewById(R.id.bigBtnImg);
        // Needs bigBtnImg, so it runs after the lookups. Its listener reads audioRecordManager
        // only when clicked, after the field is set below.
        initController();
        // With maxDuration 60 this shows "/60s".
        maxInSecText.setText(String.format("/%ds", maxDuration));
        audioRecordManager = AudioRecordManager.getInstance(ctx);
        audioRecordManager.setMaxVoiceDuration(maxDuration);
        mAudioDir = new File(Environment.getExternalStorageDirectory(), RecordFolder);
        // Creates the folder, with any parent folders, when it is absent.
        if (!mAudioDir.exists()) {
            mAudioDir.mkdirs();
        }
        audioRecordManager.setAudioSavePath(mAudioDir.getAbsolutePath());
        // Callbacks from AudioRecordManager: each tip method shows one tip view and hides the
        // others, and the start and finish methods move status.
        audioRecordManager.setAudioRecordListener(new IAudioRecordListener() {
            @Override
            public void initTipView() {
                Logger.w("initTipView");
                // reset also runs resetController, which puts status back to not started.
                reset();
            }

            @Override
            public void setTimeoutTipView(int counter) {
                Logger.w("setTimeoutTipView");
                startTips.setVisibility(View.GONE);
                timeoutTips.setVisibility(View.VISIBLE);
                tooShortTips.setVisibility(View.GONE);
                cancelTips.setVisibility(View.GONE);
                dongingTips.setVisibility(View.GONE);
                finishTips.setVisibility(View.GONE);
                deleteVoiceBtn.setVisibility(View.GONE);
            }

            @Override
            public void setRecordingTipView() {
                Logger.w("setRecordingTipView");
                startTips.setVisibility(View.GONE);
                timeoutTips.setVisibility(View.GONE);
                tooShortTips.setVisibility(View.GONE);
                cancelTips.setVisibility(View.GONE);
                dongingTips.setVisibility(View.VISIBLE);
                finishTips.setVisibility(View.GONE);
                deleteVoiceBtn.setVisibility(View.GONE);
            }

            @Override
            public void setAudioShortTipView() {
                Logger.w("setAudioShortTipView");
                startTips.setVisibility(View.GONE);
                timeoutTips.setVisibility(View.GONE);
                tooShortTips.setVisibility(View.VISIBLE);
                cancelTips.setVisibility(View.GONE);
                dongingTips.setVisibility(View.GONE);
                finishTips.setVisibility(View.GONE);
                deleteVoiceBtn.setVisibility(View.GONE);
            }

            @Override
            public void setCancelTipView() {
                Logger.w("setCancelTipView");
                startTips.setVisibility(View.GONE);
                timeoutTips.setVisibility(View.GONE);
                tooShortTips.setVisibility(View.GONE);
                cancelTips.setVisibility(View.VISIBLE);
                dongingTips.setVisibility(View.GONE);
                finishTips.setVisibility(View.GONE);
                deleteVoiceBtn.setVisibility(View.GONE);
            }

            @Override
            public void destroyTipView() {
                Logger.w("destroyTipView");
            }

            @Override
            public void onStartRecord() {
                Logger.w("onStartRecord");
                vStartTs = System.currentTimeMillis();
                bigBtnImg.setImageResource(R.mipmap.vr_stop);
                status = Status_Recording;
                // Cancels any earlier timer so only one sampling task posts updates.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                // Runs on the Timer's own thread, so it only reads the length and posts
                // ReRenderDuration instead of touching views.
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                        Logger.w("audioTimeLength : %ds", (int) (audioRecordManager.getAudioTimeLength() / 1000));
                        vDelayInTs = audioRecordManager.getAudioTimeLength();
                        handler.sendEmptyMessage(ReRenderDuration);
                    }
                };
                // First sample after one second, then one every second.
                timer.schedule(tt, 1000, 1000);
            }

            @Override
            public void onFinish(Uri audioPath, int duration) {
                Logger.w("onFinish : %s", String.valueOf(audioPath.getPath()));
                // Stops sampling so later ticks cannot overwrite the final length set below.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                startTips.setVisibility(View.GONE);
                timeoutTips.setVisibility(View.GONE);
                tooShortTips.setVisibility(View.GONE);
                cancelTips.setVisibility(View.GONE);
                dongingTips.setVisibility(View.GONE);
                finishTips.setVisibility(View.VISIBLE);
                deleteVoiceBtn.setVisibility(View.VISIBLE);
                // Duration arrives in seconds; 12 becomes 12000 ms for the callback.
                vDelayInTs = duration * 1000L;
                finishedInSecText.setText(String.valueOf(duration));
                File file = new File(audioPath.getPath());
                // Only an existing file moves status to completed. Otherwise status stays at
                // recording, and the next tap calls stopRecord again.
                if (file.exists()) {
                    status = Status_Completed;
                    bigBtnImg.setImageResource(R.mipmap.vr_submit);
                    vRecFile = file;
                }
            }

            @Override
            public void onAudioDBChanged(int db) {
            }
        });
        deleteVoiceBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                reset();
            }
        });
        // Prepares AndroidAudioConverter at construction, before any convert call; both outcomes
        // are ignored.
        AndroidAudioConverter.load(getContext(), new ILoadCallback() {
            @Override
            public void onSuccess() {
            }
            @Override
            public void onFailure(Exception error) {
            }
        });
    }

    /**
     * Sets the starting state and installs the big button's state machine; called once from the
     * constructor.
     */
    private void initController() {
        bigBtnImg.setImageResource(R.mipmap.vr_start);
        status = Status_Not_Start;
        vStartTs = 0;
        vDelayInTs = 0;
        bigBtnImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (status) {
                    case Status_Not_Start: {
                        // Clears any earlier recording in the manager before a fresh start.
                        audioRecordManager.destroyRecord();
                        audioRecordManager.startRecord();
                    }
                    break;
                    case Status_Recording: {
                        audioRecordManager.stopRecord();
                    }
                    break;
                    case Status_Completed: {
                        // Without a callback, tapping in the completed state does nothing.
                        if (finishedCallback != null) {
                            convertRecord();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Relies on vRecFile, which is set when status becomes completed. The result arrives in
     * convertCallback.
     */
    private void convertRecord() {
        showLoadingDialog("音频处理中");
        AndroidAudioConverter.with(getContext())
                .setFile(vRecFile)
                .setFormat(AudioFormat.MP3)
                .setCallback(convertCallback)
                .convert();

    }

    /**
     * Returns to not started, stops the sampling timer, tells the manager to destroy its recording
     * and forgets both files. Both reset and window detach use it.
     */
    private void resetController() {
        bigBtnImg.setImageResource(R.mipmap.vr_start);
        status = Status_Not_Start;
        vStartTs = 0;
        vDelayInTs = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if(audioRecordManager!=null) {
            audioRecordManager.destroyRecord();
        }
        vRecFile = null;
        vTranscodeFile = null;
    }

    /**
     * Shows the start tip, hides the rest and clears the state. It is triggered by the manager's
     * initTipView and by the delete button.
     */
    public void reset() {
        startTips.setVisibility(View.VISIBLE);
        timeoutTips.setVisibility(View.GONE);
        tooShortTips.setVisibility(View.GONE);
        cancelTips.setVisibility(View.GONE);
        dongingTips.setVisibility(View.GONE);
        finishTips.setVisibility(View.GONE);
        deleteVoiceBtn.setVisibility(View.GONE);
        resetController();
        // vDelayInTs is 0 after resetController, so the label reads "0s".
        delayInSecText.setText(String.format("%ds", vDelayInTs));
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the timer when the dialog leaves the window, so it no longer posts to handler.
        resetController();
        super.onDetachedFromWindow();
    }

    /**
     * Returns this for chaining. Set it before the user submits, since the completed-state tap
     * checks it.
     */
    public CnVoiceRecorder setTranscodeFinishedCallback(TranscodeFinishedCallback callback) {
        finishedCallback = callback;
        return this;
    }

    /**
     * One LoadingDialog is created lazily and reused; null tips falls back to a default text.
     */
    public void showLoadingDialog(String tips) {
        if (tips == null) {
            tips = "加载中...";
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setInterceptBack(false);
        loadingDialog.setLoadingText(tips);
        loadingDialog.show();
    }

    /**
     * Does nothing if no loading dialog was ever created.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

}
