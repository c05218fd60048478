package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.widget.MediaController;

/**
 * Stand-in for the ijkplayer example's AndroidMediaController (tv.danmaku.ijk, not served here):
 * the platform's MediaController (with or without the fast-forward and rewind buttons) that also
 * shows and hides a given action bar along with itself.
 */
public class AndroidMediaController extends MediaController implements IMediaController {
    private ActionBar actionBar;

    public AndroidMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    /** The action bar to show and hide with the controller; null for none. */
    public void setSupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        if (actionBar != null) {
            if (isShowing()) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
