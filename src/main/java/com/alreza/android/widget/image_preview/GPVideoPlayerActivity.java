/*
 * Full-screen Activity that plays one video in a VideoView with the system MediaController. The
 * address arrives as an Intent extra, is normalised by MediaHelper.getVideoUri and starts playing
 * at once. An empty address or a playback error shows a toast and closes the screen. Playback
 * pauses in onPause and is stopped in onDestroy.
 */
package com.alreza.android.widget.image_preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alreza.android.fmk.WinToast;
import com.alreza.android.util.MediaHelper;
import com.alreza.android.util.StringUtil;
import com.orhanobut.logger.Logger;

/**
 * 全屏播放一个视频（带系统播放控制条），出错时提示并关闭
 */
public class GPVideoPlayerActivity extends AppCompatActivity {
    private static final String Extra_VideoUrl = "videoUrl";
    private VideoView videoView;

    /**
     * Callers outside an Activity get FLAG_ACTIVITY_NEW_TASK, which Android requires when a
     * non-Activity context starts an Activity.
     */
    public static void startActivity(Context context, String videoUrl) {
        Intent intent = new Intent(context, GPVideoPlayerActivity.class);
        intent.putExtra(Extra_VideoUrl, videoUrl);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag is set before super.onCreate and setContentView, so the screen is drawn
        // full-screen from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // Full width with wrapped height, centred on a black background, so the video is
        // letterboxed vertically.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        String url = getIntent().getStringExtra(Extra_VideoUrl);
        // The toast uses the application context because the Activity is about to finish.
        if (StringUtil.isEmpty(url)) {
            WinToast.toast(getApplicationContext(), "视频地址为空");
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.w("GPVideoPlayer error %d/%d", what, extra);
                WinToast.toast(getApplicationContext(), "视频播放失败");
                finish();
                // Returning true tells VideoView the error was handled, so it shows no error
                // dialog of its own before the screen closes.
                return true;
            }
        });
        // Local absolute paths become file Uris and "//" addresses become https before VideoView
        // opens them.
        videoView.setVideoURI(MediaHelper.getVideoUri(url));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback is called before super.onDestroy so the player is freed while the view is
        // still attached.
        if (videoView != null) videoView.stopPlayback();
        super.onDestroy();
    }
}
