package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk, not served here). It plays through the
 * platform's android.media.MediaPlayer, so there are no native libraries: loadLibrariesOnce only
 * notes that the player is ready, and the native profile calls log how long a profiled stretch
 * lasted.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private static final String TAG = "IjkMediaPlayer";
    private static boolean loaded;
    private static String profiledLib;
    private static long profileStart;

    private final MediaPlayer player = new MediaPlayer();

    /**
     * The loader argument is ignored and nothing is loaded, whereas ijkplayer's loadLibrariesOnce
     * loads its native libraries through the given loader.
     */
    public static synchronized void loadLibrariesOnce(IjkLibLoader loader) {
        if (!loaded) {
            loaded = true;
            Log.i(TAG, "playing through android.media.MediaPlayer; no native library to load");
        }
    }

    public static synchronized void native_profileBegin(String libName) {
        profiledLib = libName;
        profileStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void native_profileEnd() {
        if (profiledLib != null) {
            Log.i(TAG, "profile " + profiledLib + ": " + (SystemClock.elapsedRealtime() - profileStart) + " ms");
            profiledLib = null;
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        player.setDataSource(context, uri);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
        player.setScreenOnWhilePlaying(holder != null);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void seekTo(long msec) {
        // The position is narrowed to int for MediaPlayer.seekTo, so targets past 2^31 ms (about
        // 24.8 days) wrap, while ijkplayer seeks with the full long.
        player.seekTo((int) msec);
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}
