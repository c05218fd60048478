/*
 * Plays demo video URLs chosen from a list in a player at the top of the screen. The list is
 * filled from the string array on the first onEnter only. A row tap goes to playVideo, which marks
 * the row in the adapter and opens its URL in the shared IjkVideoView. Playback is paused on
 * onPause and released on onDestroy through the IjkVideoManager singleton.
 */
package com.alreza.dolearn.test_flow.oatmeat_main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.util.MediaHelper;
import com.alreza.dolearn.R;
import com.alreza.dolearn.test_flow.oatmeat_main.module.OatmealVideoAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leo.player.media.IjkVideoManager;
import com.leo.player.media.controller.MediaController;
import com.leo.player.media.videoview.IjkVideoView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 播放器（com.leo.player）列表测试：视频列表来自设置 R.array.demo_video_urls，点哪一条就在上方播放哪一条。
 */
public class OatmealListTestActivity extends BaseActivity {
    private IjkVideoView player_view;
    private MediaController mMediaController;
    private RecyclerView videoList;
    private OatmealVideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_oatmeal_list_test, topContentView);
        this.setTitle("Oatmeal播放列表");
        player_view = (IjkVideoView) topContentView.findViewById(R.id.player_view);
        videoList = topContentView.findViewById(R.id.videoList);

        mMediaController = new MediaController(this);
        mMediaController.setShowThumb(true);
        mMediaController.setFullScreenMode(1);
        // The controller must be attached before any video is opened, so it is set up here rather
        // than in playVideo.
        player_view.setMediaController(mMediaController);

        // Starts empty; the empty check in onEnter relies on this to fill the list only once.
        adapter = new OatmealVideoAdapter(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adp, View view, int position) {
                playVideo(position);
            }
        });
        videoList.setLayoutManager(new LinearLayoutManager(this));
        videoList.setAdapter(adapter);
    }

    @Override
    protected void onEnter() {
        // 只在第一次进入时填充列表，回到页面不打断正在播放的视频
        if (adapter.getData().isEmpty()) {
            // A new ArrayList is used so the adapter gets a list it can change.
            adapter.setNewData(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.demo_video_urls))));
        }
    }

    /**
     * A position with no item is ignored, leaving the current video and marker untouched.
     */
    private void playVideo(int position) {
        String url = adapter.getItem(position);
        if (url == null) {
            return;
        }
        // The playing marker moves before the new URL opens, so the list shows the choice even
        // while the video loads.
        adapter.setPlayingIdx(position);
        player_view.setVideoURI(MediaHelper.getVideoUri(url));
        player_view.openVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing goes through the manager singleton rather than the view, so whichever video is
        // playing stops.
        IjkVideoManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release runs after super.onDestroy and frees the player the manager holds.
        IjkVideoManager.getInstance().release();
    }
}
