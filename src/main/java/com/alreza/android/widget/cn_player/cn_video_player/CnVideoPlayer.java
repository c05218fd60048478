/*
 * Shows a dialog that plays a video URL in an IjkVideoView and starts playback as soon as it is
 * constructed. The native player libraries are loaded and profiling started before the first video
 * is set. When the video's dimensions are known, the player is sized to fit 80% of the screen
 * while keeping the video's aspect ratio. Tapping the inflated root dismisses the dialog. When the
 * dialog's window detaches, the player is released and profiling ends, so each instance plays only
 * until it is dismissed.
 */
package com.alreza.android.widget.cn_player.cn_video_player;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alreza.android.util.MediaHelper;
import com.alreza.dolearn.R;
import com.orhanobut.logger.Logger;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CnVideoPlayer extends Dialog{
    private RelativeLayout video_container;
    private IjkVideoView player_view;
    private Context ctx;

    public CnVideoPlayer(Context context,String videoUrl,int videoUrlWidth,int videoUrlHeight) {
        super(context,R.style.AlrezaDialog_LessTransparent);

        this.ctx = context;

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View widgetView = layoutInflater.inflate(R.layout.dialog_cn_video_player, null);
        widgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        getWindow().setWindowAnimations(R.style.AlrezaAnimate_AdvFade);
        setContentView(widgetView);

        video_container = (RelativeLayout)findViewById(R.id.video_container);
        player_view = (IjkVideoView)findViewById(R.id.player_view);
        player_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
            }
        });

        // Must run before resetVideo so the native libraries are loaded before playback starts.
        configMediaPlayer();
        resetVideo(videoUrl);

        // fit the player into 80% of the screen, keeping the video's aspect ratio
        if(videoUrlWidth>0 && videoUrlHeight>0)
        {
            WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            displayMetrics.widthPixels = (int)(displayMetrics.widthPixels*0.8f);
            displayMetrics.heightPixels = (int)(displayMetrics.heightPixels*0.8f);

            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) player_view.getLayoutParams();
            float resultWidth;
            float resultHeight;
            // A landscape video fills the width. On a 1080x1920 screen the box is 864x1536, so a
            // 1280x720 video gets width 864 and height 864*720/1280 = 486. Portrait and square
            // videos fill the height instead. The division is done in int arithmetic, so results
            // are truncated before becoming floats.
            if(videoUrlWidth>videoUrlHeight)
            {
                resultWidth = displayMetrics.widthPixels;
                resultHeight = displayMetrics.widthPixels*videoUrlHeight/videoUrlWidth;
            }
            else
            {
                resultHeight = displayMetrics.heightPixels;
                resultWidth = displayMetrics.heightPixels*videoUrlWidth/videoUrlHeight;
            }
            params.width = (int)resultWidth;
            params.height = (int)resultHeight;
            player_view.setLayoutParams(params);
        }
    }

    /**
     * Releases whatever is playing, then sets the new URI through MediaHelper and starts it, so
     * this can switch videos. It must not be called after release, because release sets
     * player_view to null.
     */
    public void resetVideo(String videoUrl)
    {
        player_view.release(true);
        player_view.setVideoURI(MediaHelper.getVideoUri(videoUrl));
        player_view.start();
    }

    private void release()
    {
        Logger.w("CnVideoPlayer release");
        // The null check makes a repeated release harmless.
        if(player_view!=null){
            player_view.release(true);
            player_view = null;
        }
        // Pairs with native_profileBegin in configMediaPlayer.
        IjkMediaPlayer.native_profileEnd();
    }

    private void configMediaPlayer()
    {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    /**
     * Dismissing removes the window, which triggers this cleanup; playback is stopped here rather
     * than in dismiss.
     */
    @Override
    public void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
}
