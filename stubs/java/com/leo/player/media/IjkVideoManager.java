package com.leo.player.media;

import com.leo.player.media.videoview.IjkVideoView;

/**
 * Stand-in for leo player's IjkVideoManager (com.leo.player, not served here): the one player of
 * the app. Opening a video in one view releases the video another view was playing; pause() and
 * release() act on the view playing now.
 */
public final class IjkVideoManager {
    private static IjkVideoManager instance;
    private IjkVideoView current;

    private IjkVideoManager() {
    }

    public static synchronized IjkVideoManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoManager();
        }
        return instance;
    }

    /** Called by a view that opens a video. */
    public void setCurrent(IjkVideoView view) {
        if (current != null && current != view) {
            current.release();
        }
        current = view;
    }

    public void pause() {
        if (current != null) {
            current.pause();
        }
    }

    public void release() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
