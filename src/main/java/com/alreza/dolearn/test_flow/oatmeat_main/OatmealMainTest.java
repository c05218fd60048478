/*
 * Opens the demo video from the string resource as soon as the screen is created, showing its URL
 * above the player. onPause pauses it and onDestroy releases it, both through the IjkVideoManager
 * singleton.
 */
package com.alreza.dolearn.test_flow.oatmeat_main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.util.MediaHelper;
import com.alreza.dolearn.R;
import com.leo.player.media.IjkVideoManager;
import com.leo.player.media.controller.MediaController;
import com.leo.player.media.videoview.IjkVideoView;

/**
 * 播放器（com.leo.player）单个视频测试：播放示例视频（R.string.demo_video_url）。
 */
public class OatmealMainTest extends BaseActivity {
    private IjkVideoView player_view;
    private MediaController mMediaController;

    /**
     * Playback is opened here, not in onEnter, so coming back to the screen does not reopen the
     * video.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_oatmeal_main_test, topContentView);
        this.setTitle("Oatmeal播放器");
        player_view = (IjkVideoView) topContentView.findViewById(R.id.player_view);
        TextView videoUrlText = topContentView.findViewById(R.id.videoUrlText);

        String url = getString(R.string.demo_video_url);
        videoUrlText.setText(url);

        mMediaController = new MediaController(this);
        mMediaController.setShowThumb(true);
        mMediaController.setFullScreenMode(1);
        player_view.setMediaController(mMediaController);
        // The URL is turned into a Uri by MediaHelper before the view is asked to open it.
        player_view.setVideoURI(MediaHelper.getVideoUri(url));
        player_view.openVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IjkVideoManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IjkVideoManager.getInstance().release();
    }
}
