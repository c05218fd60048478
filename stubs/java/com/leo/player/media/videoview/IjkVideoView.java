/*
 * Plays one URI through an IjkMediaPlayer drawn on a child SurfaceView. openVideo creates the
 * player and registers this view with IjkVideoManager, which releases any other view's player.
 * wantPlay records whether playback should start once onPrepared arrives, and prepared guards
 * every call that needs a ready player. Each change of state calls the controller's update().
 */
package com.leo.player.media.videoview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.leo.player.media.IjkVideoManager;
import com.leo.player.media.controller.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for leo player's IjkVideoView (com.leo.player, not served here): a video surface with
 * its controller laid over it. setVideoURI only chooses the video; openVideo opens it through
 * the app's single player (IjkVideoManager) and plays it once prepared. Every change of state
 * (prepared, playing, paused, completed, released) is reported to the controller.
 */
public class IjkVideoView extends FrameLayout {
    private static final String TAG = "IjkVideoView";

    private final SurfaceView surface;
    private SurfaceHolder holder;
    private Uri uri;
    private IMediaPlayer player;
    private boolean prepared;
    private boolean wantPlay;
    private MediaController controller;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                holder = h;
                if (player != null) {
                    player.setDisplay(h);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
                holder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    public void setMediaController(MediaController mediaController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = mediaController;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setVideoView(this);
        }
    }

    /** Chooses the video; the one open before is released. */
    public void setVideoURI(Uri uri) {
        release();
        this.uri = uri;
    }

    /** Opens the chosen video and plays it as soon as it is prepared. */
    public void openVideo() {
        if (uri == null) {
            return;
        }
        if (player != null) {
            start();
            return;
        }
        IjkVideoManager.getInstance().setCurrent(this);
        final IMediaPlayer mp = new IjkMediaPlayer();
        player = mp;
        wantPlay = true;
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                prepared = true;
                if (wantPlay) {
                    p.start();
                }
                changed();
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer p) {
                wantPlay = false;
                changed();
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer p, int what, int extra) {
                Log.w(TAG, "cannot play " + uri + " (" + what + "," + extra + ")");
                // An error releases the player and clears prepared and wantPlay, so the controller
                // falls back to its idle state and nothing retries.
                release();
                return true;
            }
        });
        try {
            mp.setDataSource(getContext(), uri);
            mp.setDisplay(holder);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + uri, e);
            release();
        }
        changed();
    }

    public void start() {
        if (player == null) {
            openVideo();
            return;
        }
        wantPlay = true;
        if (prepared) {
            player.start();
        }
        changed();
    }

    public void pause() {
        wantPlay = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        changed();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        wantPlay = false;
        changed();
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** Whether a video is open (being prepared or prepared). */
    public boolean isOpen() {
        return player != null;
    }

    public int getDuration() {
        return prepared ? (int) player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? (int) player.getCurrentPosition() : 0;
    }

    private void changed() {
        if (controller != null) {
            controller.update();
        }
    }
}
