/*
 * Screen that records video from the camera into a new MP4 file. The preview goes into a
 * PortraitFrameLayout, and one button toggles recording by asking the recorder whether it has
 * started. A new timestamped file in the app's movies folder is created for each start and shown
 * with its size when recording completes. The record listener drives the button label and the
 * result text. Recording is stopped in onPause, and the recorder is released in onDestroy.
 */
package com.alreza.android.widget.cn_recorder.cn_video_recorder;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.cn_recorder.cn_video_recorder.widget.PortraitFrameLayout;
import com.alreza.dolearn.R;
import com.daasuu.camerarecorder.CameraRecordListener;
import com.daasuu.camerarecorder.CameraRecorder;
import com.daasuu.camerarecorder.CameraRecorderBuilder;
import com.orhanobut.logger.Logger;

import java.io.File;

/**
 * 录像示例：预览放在 9:16 的 PortraitFrameLayout 里，一个按钮开始/停止录制，录好后显示文件路径和大小。
 */
public class VideoRecorderMainActivity extends BaseActivity {
    private PortraitFrameLayout cameraPreview;
    private Button recordBtn;
    private TextView recordResult;
    private CameraRecorder cameraRecorder;
    /**
     * Replaced on every start and read by onRecordComplete, so the result text always shows the
     * most recent file.
     */
    private File recordFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_video_recorder_main, topContentView);
        this.setTitle("录像");
        cameraPreview = topContentView.findViewById(R.id.cameraPreview);
        recordBtn = topContentView.findViewById(R.id.recordBtn);
        recordResult = topContentView.findViewById(R.id.recordResult);

        // The recorder is built once around the preview layout. Its listener switches the button
        // label between the recording and idle states.
        cameraRecorder = new CameraRecorderBuilder(cameraPreview)
                .cameraRecordListener(new CameraRecordListener() {
                    @Override
                    public void onRecordStart() {
                        recordBtn.setText("停止录制");
                        recordResult.setText("录制中...");
                    }

                    @Override
                    public void onRecordComplete() {
                        recordBtn.setText("开始录制");
                        Logger.w("video recorded: %s", recordFile.getAbsolutePath());
                        // The length is cast to int for formatByteInSize, so sizes are shown in B,
                        // K or M with one decimal, e.g. 1.2M.
                        recordResult.setText(recordFile.getAbsolutePath() + "\n"
                                + StringUtil.formatByteInSize((int) recordFile.length()));
                    }

                    @Override
                    public void onError(Exception exception) {
                        Logger.e(exception, "video record failed");
                        recordBtn.setText("开始录制");
                        recordResult.setText("录制失败：" + exception.getMessage());
                    }
                })
                .build();

        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder's own started state decides the action, so the button needs no
                // separate flag.
                if (cameraRecorder.isStarted()) {
                    cameraRecorder.stop();
                } else {
                    // The millisecond timestamp gives each recording its own name under the
                    // app-specific movies folder.
                    recordFile = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                            "cn_video_" + System.currentTimeMillis() + ".mp4");
                    cameraRecorder.start(recordFile.getAbsolutePath());
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时结束正在进行的录制
        cameraRecorder.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released only in onDestroy, after onPause has already stopped any recording.
        cameraRecorder.release();
    }
}
