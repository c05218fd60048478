/*
 * Demo screen that loads three videos, shows each one's displayed size and resource properties
 * when it is ready, and plays a clicked video in a player. onCreate inflates the layout and caches
 * the widgets and labels. onEnter attaches callbacks and starts the loads. Clicks go through
 * previewVideo, which keeps at most one player in the videoPlayer field by dismissing the previous
 * one before creating the next.
 */
package com.alreza.dolearn.test_flow.zr_helloworld.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.util.UnitTrans;
import com.alreza.android.widget.cn_player.cn_video_player.CnVideoPlayer;
import com.alreza.android.widget.cn_res_load.VideoReadyCallback;
import com.alreza.android.widget.cn_res_load.cn_video.CnVideo;
import com.alreza.dolearn.R;
import com.noober.background.BackgroundLibrary;

public class ZrDemoCnVideo extends BaseActivity{
    private CnVideo videoA,videoB,videoC;
    private TextView videoAResProp,videoAShowSize;
    private TextView videoBResProp,videoBShowSize;
    private TextView videoCResProp,videoCShowSize;
    /**
     * Holds the most recently opened player so the next preview can dismiss it; null until the
     * first click.
     */
    private CnVideoPlayer videoPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the library's inflater hook is installed before
        // inflation.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_test_cn_video, topContentView);
        this.setTitle("CnVideo测试");
        videoA = findViewById(R.id.videoA);
        videoB = findViewById(R.id.videoB);
        videoC = findViewById(R.id.videoC);
        videoAShowSize = findViewById(R.id.videoAShowSize);
        videoAResProp = findViewById(R.id.videoAResProp);
        videoBShowSize = findViewById(R.id.videoBShowSize);
        videoBResProp = findViewById(R.id.videoBResProp);
        videoCShowSize = findViewById(R.id.videoCShowSize);
        videoCResProp = findViewById(R.id.videoCResProp);
    }

    private void renderResProp(CnVideo video, TextView tvResProp) {
        String resPropJson = video.getResPropJson();
        tvResProp.setText("ResProp:" + resPropJson);
    }

    /**
     * Uses the width and height set in the layout params, each converted with UnitTrans.px2mm.
     */
    private void renderShowSize(CnVideo video, TextView tvShowSize) {
        ViewGroup.LayoutParams lp = video.getLayoutParams();
        tvShowSize.setText("showSize: " + UnitTrans.px2mm(lp.width) + "x" + UnitTrans.px2mm(lp.height));
    }

    //获取页面的内容
    @Override
    protected void onEnter() {
        // All three videos get the same setup and the same load argument; only the target labels
        // and the video passed to previewVideo differ.
        videoA.setVideoReadyCallback(new VideoReadyCallback() {
            @Override
            public void onReady(CnVideo cnVideo) {
                renderShowSize(cnVideo,ZrDemoCnVideo.this.videoAShowSize);
                renderResProp(cnVideo,ZrDemoCnVideo.this.videoAResProp);
            }
        }).setVideoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewVideo(videoA);
            }
        }).load(21335L);

        videoB.setVideoReadyCallback(new VideoReadyCallback() {
                    @Override
                    public void onReady(CnVideo cnVideo) {
                        renderShowSize(cnVideo,ZrDemoCnVideo.this.videoBShowSize);
                        renderResProp(cnVideo,ZrDemoCnVideo.this.videoBResProp);
                    }
                })
                .setVideoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewVideo(videoB);
                    }
                }).load(21335L);

        videoC.setVideoReadyCallback(new VideoReadyCallback() {
                    @Override
                    public void onReady(CnVideo cnVideo) {
                        renderShowSize(cnVideo,ZrDemoCnVideo.this.videoCShowSize);
                        renderResProp(cnVideo,ZrDemoCnVideo.this.videoCResProp);
                    }
                })
                .setVideoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        previewVideo(videoC); //预览视频
                    }
                }).load(21335L);
    }

    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }

    private void previewVideo(CnVideo video){
        // Dismissing the old player first stops repeated clicks from stacking players.
        if(videoPlayer != null){
            videoPlayer.dismiss();
        }
        // Width and height come from the "w" and "h" keys of the resource properties and fall back
        // to 0 when a key is missing. For example, JSON with only "w" gives h = 0.
        int w = video.getResPropJsonObj().optInt("w",0);
        int h = video.getResPropJsonObj().optInt("h",0);
        // The player is built from the video's URL and those two dimensions, then shown and stored
        // for the next call.
        videoPlayer = new CnVideoPlayer(this,video.getVideoUrl(), w, h);
        videoPlayer.show();
    }
}
