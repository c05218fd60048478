/*
 * Plays one voice clip at a time for any number of CnVoice items and keeps their playing marks in
 * step with the audio. toggleVoice stops whatever is playing, clears the marks, then builds a
 * fresh MediaPlayer for the chosen clip. The player's callbacks only act when the player that
 * fired is still the one in mediaPlayer. stopAndUnmark is the one exit path, used by toggling,
 * completion, errors, failed setup and detaching from the window.
 */
package com.alreza.android.widget.cn_player.cn_voice_player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.alreza.android.fmk.WinToast;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.cn_res_load.cn_voice.CnVoice;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组CnVoice共用的语音播放器（布局里不占位的View）。
 * 同一时刻只播一条：toggleVoice播放中的那条则停止，否则停掉当前的再播新的；
 * 播完、出错或View移除时停止并还原图标。未注册的CnVoice也可以toggle。
 */
public class CnVoicePlayer extends View {
    /**
     * Registered items only have their playing mark cleared before a new clip starts. Duplicates
     * and nulls are skipped when registering.
     */
    private final List<CnVoice> voices = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    /**
     * The item whose clip is playing or preparing. stop() sets it to null, so stopAndUnmark reads
     * it first.
     */
    private CnVoice current;

    public CnVoicePlayer(Context context) {
        super(context);
    }

    public CnVoicePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerVoiceGrps(CnVoice... vs) {
        if (vs == null) return;
        for (CnVoice v : vs) {
            if (v != null && !voices.contains(v)) voices.add(v);
        }
    }

    public void toggleVoice(CnVoice voice) {
        if (voice == null) return;
        // A second toggle on the playing item works as a stop button. Its mark is cleared here as
        // well, in case it is not the tracked current item.
        if (voice.isPlaying()) {
            stopAndUnmark();
            voice.markPlaying(false);
            return;
        }
        stopAndUnmark();
        for (CnVoice v : voices) v.markPlaying(false);

        String url = voice.getVoiceUrl();
        // With no URL, the previous clip has already been stopped. Nothing new starts, and current
        // stays null.
        if (StringUtil.isEmpty(url)) {
            WinToast.toast(getContext(), "音频还未加载完成");
            return;
        }
        current = voice;
        voice.markPlaying(true);
        // Each playback gets its own player. Stored in mediaPlayer, it lets the callbacks below
        // ignore events from a player that a later toggle or stop has already replaced.
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(url);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    if (p == mediaPlayer) p.start();
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    if (p == mediaPlayer) stopAndUnmark();
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra) {
                    Logger.w("voice play error %d/%d", what, extra);
                    if (p == mediaPlayer) stopAndUnmark();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener for it.
                    return true;
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            Logger.e(e, "voice play failed");
            stopAndUnmark();
        }
    }

    private void stopAndUnmark() {
        // Read before stop(), because stop() clears current, and the item's mark is needed
        // afterwards.
        CnVoice v = current;
        stop();
        if (v != null) v.markPlaying(false);
    }

    private void stop() {
        current = null;
        if (mediaPlayer != null) {
            // The field is cleared before the player is released, so callbacks still queued for it
            // fail the p == mediaPlayer check.
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            try {
                mp.stop();
            } catch (IllegalStateException ignore) {
                // 还没准备好时stop会抛出，直接释放
            }
            mp.release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops playback and resets the icon when the view leaves the window, so no audio outlives
        // the screen that showed it.
        stopAndUnmark();
        super.onDetachedFromWindow();
    }
}
