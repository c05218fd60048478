/*
 * Plays the demo video in an ijkplayer view with one pause/resume button. onCreate loads the
 * native libraries and sets the URI without starting; onEnter starts playback unless the user
 * paused, and onPause always pauses, so returning to the screen resumes only what the user did not
 * stop. pausedByUser holds that choice and also drives the button label.
 */
package com.alreza.dolearn.test_flow.zr_test_video_player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.util.MediaHelper;
import com.alreza.dolearn.R;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 最简单的视频播放：播放设置里的示例视频（R.string.demo_video_url）。
 * 一个按钮暂停/继续。
 */
public class SimpleVideoPlayerActivity extends BaseActivity {
    private IjkVideoView player_view;
    private TextView videoUrlText;
    private TextView playState;
    private Button togglePlay;
    /** 用户按了暂停：回到页面时不自动继续 */
    private boolean pausedByUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_simple_video_player, topContentView);
        this.setTitle("简单视频播放");
        player_view = topContentView.findViewById(R.id.player_view);
        videoUrlText = topContentView.findViewById(R.id.videoUrlText);
        playState = topContentView.findViewById(R.id.playState);
        togglePlay = topContentView.findViewById(R.id.togglePlay);

        String url = getString(R.string.demo_video_url);
        videoUrlText.setText(url);

        // The native libraries must be loaded before the view creates its player; the profiling
        // begun next is ended in onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        player_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Only the status label changes here; playback is started by onEnter or the
                // button.
                playState.setText("已就绪");
            }
        });
        player_view.setVideoURI(MediaHelper.getVideoUri(url));

        togglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, then the player follows it: true pauses, false starts.
                pausedByUser = !pausedByUser;
                if (pausedByUser) {
                    player_view.pause();
                } else {
                    player_view.start();
                }
                renderToggle();
            }
        });
    }

    @Override
    protected void onEnter() {
        // Skipping start while pausedByUser keeps a user's pause across leaving and returning.
        if (!pausedByUser) {
            player_view.start();
        }
        renderToggle();
    }

    private void renderToggle() {
        togglePlay.setText(pausedByUser ? "播放" : "暂停");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses regardless of the flag, which stays unchanged, so onEnter can tell a user pause
        // from this one.
        player_view.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the profiling ends.
        player_view.release(true);
        IjkMediaPlayer.native_profileEnd();
    }
}
