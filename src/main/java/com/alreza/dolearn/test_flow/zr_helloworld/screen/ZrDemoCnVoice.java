/*
 * Demo screen for three voice clips that share one player, plus a button that records audio and
 * reports the transcoded mp3. onCreate inflates the layout, caches the widgets, registers the
 * three clips with the player and wires the record button. onEnter attaches ready callbacks and
 * click handlers and starts the loads. Ready callbacks write each clip's size and resource
 * properties into its label pair. Clicks hand the clip to the shared player's toggleVoice.
 */
package com.alreza.dolearn.test_flow.zr_helloworld.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.util.UnitTrans;
import com.alreza.android.widget.cn_player.cn_voice_player.CnVoicePlayer;
import com.alreza.android.widget.cn_recorder.cn_voice_recorder.CnVoiceRecorder;
import com.alreza.android.widget.cn_recorder.cn_voice_recorder.TranscodeFinishedCallback;
import com.alreza.android.widget.cn_res_load.VoiceReadyCallback;
import com.alreza.android.widget.cn_res_load.cn_voice.CnVoice;
import com.alreza.dolearn.R;
import com.noober.background.BackgroundLibrary;

import java.io.File;

public class ZrDemoCnVoice extends BaseActivity {
    private CnVoice voiceA, voiceB, voiceC;
    private TextView voiceAResProp, voiceAShowSize;
    private TextView voiceBResProp, voiceBShowSize;
    private TextView voiceCResProp, voiceCShowSize;
    /**
     * A view taken from the layout and shared by all three clips, not created in code.
     */
    private CnVoicePlayer voicePlayer;
    private LinearLayout voiceRecordBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate so the inflater hook applies to the layout inflated
        // below.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        LayoutInflater.from(this).inflate(R.layout.activity_test_cn_voice, topContentView);
        this.setTitle("CnVoice测试");
        voiceA = findViewById(R.id.voiceA);
        voiceB = findViewById(R.id.voiceB);
        voiceC = findViewById(R.id.voiceC);
        voiceAShowSize = findViewById(R.id.voiceAShowSize);
        voiceAResProp = findViewById(R.id.voiceAResProp);
        voiceBShowSize = findViewById(R.id.voiceBShowSize);
        voiceBResProp = findViewById(R.id.voiceBResProp);
        voiceCShowSize = findViewById(R.id.voiceCShowSize);
        voiceCResProp = findViewById(R.id.voiceCResProp);
        voicePlayer = findViewById(R.id.voicePlayer);
        // The three clips are registered with the player here, in onCreate, before onEnter sets
        // the click handlers that call toggleVoice on it.
        voicePlayer.registerVoiceGrps(voiceA, voiceB, voiceC);

        voiceRecordBtn = findViewById(R.id.voiceRecordBtn);
        voiceRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new recorder is built on each click, and its callback is set before show so
                // the transcode result is reported.
                CnVoiceRecorder recorder = new CnVoiceRecorder(ZrDemoCnVoice.this, 120);
                recorder.setTranscodeFinishedCallback(new TranscodeFinishedCallback() {
                    @Override
                    public void onTranscodeFinish(File mp3File, long mp3TimeLength) {
                        // Only the mp3 file path is shown; the reported length is not used.
                        WinToast.toast(ZrDemoCnVoice.this, "mp3转码成功：" + mp3File.getAbsolutePath());
                    }
                });
                recorder.show();
            }
        });
    }

    private void renderResProp(CnVoice voice, TextView tvResProp) {
        String resPropJson = voice.getResPropJson();
        tvResProp.setText("ResProp:" + resPropJson);
    }

    /**
     * Uses the width and height set in the layout params, each converted with UnitTrans.px2mm.
     */
    private void renderShowSize(CnVoice voice, TextView tvShowSize) {
        ViewGroup.LayoutParams lp = voice.getLayoutParams();
        tvShowSize.setText("showSize: " + UnitTrans.px2mm(lp.width) + "x" + UnitTrans.px2mm(lp.height));
    }

    //获取页面的内容
    @Override
    protected void onEnter() {
        // voiceA and voiceB use the same load argument and voiceC a different one. Otherwise the
        // three setups differ only in their labels and in the clip passed to the player.
        voiceA.setVoiceReadyCallback(new VoiceReadyCallback() {
            @Override
            public void onReady(CnVoice voice) {
                renderShowSize(voice, ZrDemoCnVoice.this.voiceAShowSize);
                renderResProp(voice, ZrDemoCnVoice.this.voiceAResProp);
            }
        }).setVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands this clip to the shared player; voiceB and voiceC do the same with their
                // own clip.
                ZrDemoCnVoice.this.voicePlayer.toggleVoice(voiceA);
            }
        }).load(13612L);

        voiceB.setVoiceReadyCallback(new VoiceReadyCallback() {
            @Override
            public void onReady(CnVoice voice) {
                renderShowSize(voice, ZrDemoCnVoice.this.voiceBShowSize);
                renderResProp(voice, ZrDemoCnVoice.this.voiceBResProp);
            }
        }).setVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZrDemoCnVoice.this.voicePlayer.toggleVoice(voiceB);
            }
        }).load(13612L);

        voiceC.setVoiceReadyCallback(new VoiceReadyCallback() {
            @Override
            public void onReady(CnVoice voice) {
                renderShowSize(voice, ZrDemoCnVoice.this.voiceCShowSize);
                renderResProp(voice, ZrDemoCnVoice.this.voiceCResProp);
            }
        }).setVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZrDemoCnVoice.this.voicePlayer.toggleVoice(voiceC);
            }
        }).load(20220L);
    }

    /**
     * Adds no preload task and returns the base activity's result unchanged.
     */
    @Override
    protected NettyTask onPreload() {
        return super.onPreload();
    }
}
