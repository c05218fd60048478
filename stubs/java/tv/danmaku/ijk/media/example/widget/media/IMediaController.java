package tv.danmaku.ijk.media.example.widget.media;

import android.view.View;
import android.widget.MediaController;

/**
 * Stand-in for the ijkplayer example's controller interface (tv.danmaku.ijk, not served here):
 * the play/pause/seek panel an IjkVideoView drives.
 */
public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();
}
