/*
 * Plays each opened stream through an IjkMediaPlayer and drives it from the state and targetState
 * fields. Unlike ijkplayer's own IjkVideoView, it offers no error listener, no choice of render
 * view and no aspect-ratio settings.
 */
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for the ijkplayer example's IjkVideoView (tv.danmaku.ijk, not served here): a video
 * surface with its own player. setVideoURI opens the stream and prepares it; the prepared listener
 * is told when it can play, and start() given before that takes effect then. The completion
 * listener is told at the end. A tap shows or hides the media controller. release(true) drops
 * the player and what start/pause asked for; resume() reopens a released stream.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {
    private static final String TAG = "IjkVideoView";
    private static final int ERROR = -1, IDLE = 0, PREPARING = 1, PREPARED = 2, PLAYING = 3,
            PAUSED = 4, COMPLETED = 5;

    private final SurfaceView surface;
    private SurfaceHolder holder;
    private Uri uri;
    private IMediaPlayer player;
    private int state = IDLE;
    private int targetState = IDLE;
    private IMediaController controller;
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnCompletionListener completionListener;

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

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setMediaController(IMediaController controller) {
        if (this.controller != null) {
            this.controller.hide();
        }
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
            controller.setEnabled(isInPlaybackState());
        }
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        release(false);
        IMediaPlayer mp = new IjkMediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                state = PREPARED;
                if (controller != null) {
                    controller.setEnabled(true);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(p);
                }
                if (targetState == PLAYING) {
                    start();
                }
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer p) {
                state = COMPLETED;
                targetState = COMPLETED;
                if (completionListener != null) {
                    completionListener.onCompletion(p);
                }
            }
        });
        // Playback errors are only logged and recorded as ERROR, unlike ijkplayer's own
        // IjkVideoView, which shows an error dialog and passes the error to an error listener set
        // by the app.
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer p, int what, int extra) {
                Log.w(TAG, "cannot play " + uri + " (" + what + "," + extra + ")");
                state = ERROR;
                targetState = ERROR;
                return true;
            }
        });
        try {
            mp.setDataSource(getContext(), uri);
            mp.setDisplay(holder);
            mp.prepareAsync();
            state = PREPARING;
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + uri, e);
            state = ERROR;
            targetState = ERROR;
        }
    }

    /** Drops the player; with clearTargetState also what start/pause asked for. */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
            state = IDLE;
        }
        if (clearTargetState) {
            targetState = IDLE;
        }
    }

    /** Reopens the stream if its player was released or failed. */
    public void resume() {
        if (player == null || state == ERROR) {
            openVideo();
        }
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            player.start();
            state = PLAYING;
        }
        targetState = PLAYING;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && player.isPlaying()) {
            player.pause();
            state = PAUSED;
        }
        targetState = PAUSED;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? (int) player.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        if (isInPlaybackState()) {
            player.seekTo(pos);
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && player.isPlaying();
    }

    /**
     * Gives a fixed 100 whenever a player exists, whereas ijkplayer's own IjkVideoView reports the
     * percentage from the player's buffering updates.
     */
    @Override
    public int getBufferPercentage() {
        return player != null ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return player != null ? player.getAudioSessionId() : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isInPlaybackState() && controller != null) {
            if (controller.isShowing()) {
                controller.hide();
            } else {
                controller.show();
            }
        }
        return true;
    }

    private boolean isInPlaybackState() {
        return player != null && state != ERROR && state != IDLE && state != PREPARING;
    }
}
