package com.leo.player.media.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.player.media.videoview.IjkVideoView;

import java.util.Locale;

/**
 * Stand-in for leo player's MediaController (com.leo.player, not served here): the panel laid
 * over an IjkVideoView. With setShowThumb(true) a big play button sits in the middle while the
 * video does not play; a bar at the bottom (shown once a video is open, a tap on the picture
 * hides or shows it) has play/pause and "position / length", kept current every second while
 * playing. It has no full-screen switch.
 */
public class MediaController extends FrameLayout {
    private final TextView centerPlay;
    private final LinearLayout bar;
    private final TextView playPause;
    private final TextView time;
    private IjkVideoView video;
    private boolean showThumb;
    private boolean barHidden;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public MediaController(Context context) {
        super(context);
        centerPlay = text("▶", 40);
        centerPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video != null) {
                    video.start();
                }
            }
        });
        addView(centerPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bar = new LinearLayout(context);
        bar.setBackgroundColor(0x80000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        playPause = text("▶", 18);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (video == null) {
                    return;
                }
                if (video.isPlaying()) {
                    video.pause();
                } else {
                    video.start();
                }
            }
        });
        bar.addView(playPause);
        time = text("", 12);
        bar.addView(time);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                barHidden = !barHidden;
                update();
            }
        });
        update();
    }

    public void setShowThumb(boolean show) {
        this.showThumb = show;
        update();
    }

    /** How a full-screen switch would turn the screen; this panel has none, so nothing changes. */
    public void setFullScreenMode(int mode) {
    }

    /** Binds the panel to its video; called by IjkVideoView.setMediaController. */
    public void setVideoView(IjkVideoView video) {
        this.video = video;
        update();
    }

    /** Redraws the panel from the video's state; the video calls it on every change. */
    public void update() {
        removeCallbacks(tick);
        boolean open = video != null && video.isOpen();
        boolean playing = video != null && video.isPlaying();
        centerPlay.setVisibility(showThumb && !playing ? VISIBLE : GONE);
        bar.setVisibility(open && !barHidden ? VISIBLE : GONE);
        playPause.setText(playing ? "❚❚" : "▶");
        if (open) {
            time.setText(clock(video.getCurrentPosition()) + " / " + clock(video.getDuration()));
        }
        if (playing) {
            postDelayed(tick, 1000);
        }
    }

    private TextView text(String s, int sp) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad / 2, pad, pad / 2);
        return t;
    }

    private static String clock(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
