/*
 * Shows an online lesson: a video player with a cover image, a horizontal list of its videos, an
 * intro web page and an order button. onPreload fetches the lesson by the spu option, and onEnter
 * uses that response to fill the list, load the intro page and cue the first video paused behind
 * its cover. Tapping a list item goes through playVideo, which refuses paid videos until the
 * lesson is bought and marks the chosen video as playing. The controller's full-screen callback
 * and restoreVideo switch between landscape full screen and the portrait layout, each rewiring the
 * toolbar's navigation click.
 */
package com.alreza.dolearn.flow.online_clzz_detail.screen;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.video.AlrezaAndroidMediaController;
import com.alreza.android.fmk.video.FullScreenNotifier;
import com.alreza.android.fmk.video.FullScreenToggleResult;
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.CyPageHelper;
import com.alreza.android.util.MediaHelper;
import com.alreza.android.widget.dialog.LessonSkuSelectDialog;
import com.alreza.android.widget.dialog.cb.KidSkuPicCompletedCallback;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.vo.fe.train.WVideoLesson;
import com.alreza.coop.wild.web.api.frontend.shop.req.NtSupportCacheReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.NtSupportCacheResp;
import com.alreza.coop.wild.web.api.frontend.train.req.OnlineLessonReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.OnlineLessonResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.online_clzz_detail.module.VideoLessonAdapter;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;

import java.util.List;

import me.jessyan.autosize.AutoSize;

import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class OnlineClzzDetailActivity extends BaseActivity {

  private IjkVideoView player_view;
  private FrameLayout video_container;
  private AlrezaAndroidMediaController mMediaController;
  private ImageView cover;
  private RecyclerView onlineLessonsRecyclerView;
  private RelativeLayout webviewContainer;
  private WebView wv;
  private long spu;
  private String cyPageUrl;
  private VideoLessonAdapter videoAdapter;
  private LinearLayout fullscreeHideLayout;
  private Button orderBtn;
  /**
   * Player height saved on entering full screen and put back by restoreVideo.
   */
  private int restoreVideoHeight = 0;

  /**
   * Null until playVideo accepts a lesson; the cover click does nothing while it is null.
   */
  private WVideoLesson playingVideo;

  /**
   * Reached only through the toolbar listener installed on entering full screen, so
   * restoreVideoHeight holds the height saved then; it undoes each step of that callback and
   * points navigation back at onBack.
   */
  private void restoreVideo() {

    FrameLayout.LayoutParams lpRe = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, restoreVideoHeight);
    player_view.setLayoutParams(lpRe);
    mMediaController.setSupportActionBar(null);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBack();
      }
    });
    mMediaController.notifyRestoreOK();
    fullscreeHideLayout.setVisibility(View.VISIBLE);
    orderBtn.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    BackgroundLibrary.inject(this);
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = LayoutInflater.from(this);
    inflater.inflate(R.layout.activity_online_clzz_detail, topContentView);
    video_container = topContentView.findViewById(R.id.video_container);
    player_view = topContentView.findViewById(R.id.player_view);
    cover = topContentView.findViewById(R.id.cover);
    onlineLessonsRecyclerView = topContentView.findViewById(R.id.online_lessons);
    webviewContainer = topContentView.findViewById(R.id.webviewContainer);
    fullscreeHideLayout = topContentView.findViewById(R.id.fullscreeHideLayout);
    orderBtn = topContentView.findViewById(R.id.orderBtn);
    mMediaController = new AlrezaAndroidMediaController(this, false);
    mMediaController.setFullScreenNotifier(new FullScreenNotifier() {
      @Override
      public FullScreenToggleResult notifyOutter(boolean fullScreen) {
        // The current height is saved before the player is stretched to fill the screen, because
        // its layout params are replaced next.
        restoreVideoHeight = player_view.getLayoutParams().height;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        player_view.setLayoutParams(lp);

        ActionBar ab = getSupportActionBar();
        mMediaController.setSupportActionBar(ab);
        FullScreenToggleResult fsR = new FullScreenToggleResult();
        fsR.code = 2;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullscreeHideLayout.setVisibility(View.GONE);
        orderBtn.setVisibility(View.GONE);

        // While in full screen, the toolbar's navigation leaves full screen instead of leaving the
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            restoreVideo();
          }
        });
        return fsR;
      }
    });
    player_view.setMediaController(mMediaController);
    //configMediaPlayer
    configMediaPlayer();

    //init lessons
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    onlineLessonsRecyclerView.setLayoutManager(linearLayoutManager);
    videoAdapter = new VideoLessonAdapter(this, null);
    onlineLessonsRecyclerView.setAdapter(videoAdapter);

    // Tapping the cover starts the cued video; playVideo with startNow false leaves the cover
    // visible over a paused player.
    cover.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (OnlineClzzDetailActivity.this.playingVideo == null) {
          return;
        }
        OnlineClzzDetailActivity.this.player_view.start();
        OnlineClzzDetailActivity.this.cover.setVisibility(View.GONE);
      }
    });

    videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WVideoLesson lesson = (WVideoLesson) adapter.getItem(position);
        playVideo(lesson, true);
      }
    });

    // Once the source is prepared, the controller is anchored to the container and the cover is
    // hidden, even when playback was cued paused.
    player_view.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(IMediaPlayer iMediaPlayer) {
        mMediaController.setAnchorView(OnlineClzzDetailActivity.this.video_container);
        OnlineClzzDetailActivity.this.cover.setVisibility(View.GONE);
      }
    });

    orderBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Nothing happens until the preload response has arrived.
        final OnlineLessonResp lessonResp = (OnlineLessonResp) preLoadResp;
        if (lessonResp == null) {
          return;
        }
        Netty.sendReq(new NtSupportCacheReq()).done(new NtResolve<NtSupportCacheResp>() {
          @Override
          public void resolve(NtSupportCacheResp resp, NettyTask task) {
            // Errors while setting up the dialog are logged instead of thrown; both callbacks
            // passed to setup do nothing.
            try {
              LessonSkuSelectDialog dialog = new LessonSkuSelectDialog(OnlineClzzDetailActivity.this);

              dialog.setup(lessonResp.lesson.name, resp.cache.kids, new KidSkuPicCompletedCallback() {
                @Override
                public void onKidSelected(WKid wKid) {
                  //do nothing...
                }
              }, new Runnable() {
                @Override
                public void run() {

                }
              }, false);
              dialog.show();
            } catch (Exception e) {
              Logger.e(e.getMessage(), e);
            }
          }
        });
      }
    });
  }

  public void playVideo(WVideoLesson lesson, boolean startNow) {
    if (lesson == null) {
      return;
    }
    // Paid videos play only when the preloaded lesson reports alreadyBuy; otherwise a warning
    // toast is shown and nothing changes, playingVideo included.
    if (lesson.free == false) {
      //判断是否已经下单
      OnlineLessonResp oLRsp = (OnlineLessonResp) preLoadResp;
      if (oLRsp.lesson.alreadyBuy == false) {
        WinToast.toastWithIcon(this, "需购买后才能观看", R.mipmap.uim_warn);
        return;
      }
    }
    //free in any case need to update the UI...
    playingVideo = lesson;
    //1 update the cover...
    Glide.with(this).load(playingVideo.cover).into(cover);
    //2 update the player state...
    player_view.release(true);
    // Set after the release just above, so each lesson starts on a freshly released player.
    player_view.setVideoURI(MediaHelper.getVideoUri(lesson.url));
    // With startNow false the new cover stays visible over a paused player until the cover is
    // tapped.
    if (startNow) {
      cover.setVisibility(View.INVISIBLE);
      player_view.start();
    } else {
      cover.setVisibility(View.VISIBLE);
      player_view.pause();
    }
    //3 update the selected...
    List<WVideoLesson> lessons = videoAdapter.getData();
    // Example: with lessons of lid 5, 7 and 9, playing 7 sets isPlaying true only on 7, and
    // notifyDataSetChanged then redraws every card.
    if (lessons != null) {
      for (WVideoLesson l : lessons) {
        if (l.lid == playingVideo.lid) {
          l.isPlaying = true;
        } else {
          l.isPlaying = false;
        }
      }
      videoAdapter.notifyDataSetChanged();
    }
    //4 other...
    mMediaController.setAnchorView(video_container);
  }

  private void configMediaPlayer() {
    // Loads the native player libraries and starts native profiling; release ends that profiling
    // when the activity is destroyed.
    IjkMediaPlayer.loadLibrariesOnce(null);
    IjkMediaPlayer.native_profileBegin("libijkplayer.so");
  }

  private void release() {
    if (player_view != null) {
      player_view.release(true);
      // Nulled so the onResume and onPause guards skip the player after release.
      player_view = null;
    }
    IjkMediaPlayer.native_profileEnd();
  }

  @Override
  protected NettyTask onPreload() {
    // spu comes from the launch options; onEnter and the order button later read the response as
    // OnlineLessonResp.
    spu = iOptions.getLong("spu");
    OnlineLessonReq req = new OnlineLessonReq();
    req.spu = spu;
    return Netty.sendReq(req);
  }

  @Override
  protected void onEnter() {
    super.onEnter();
    AutoSize.autoConvertDensityOfGlobal(this);
    // Without a preload response the screen stays empty and untitled.
    if (preLoadResp == null) {
      return;
    }

    OnlineLessonResp oLRsp = (OnlineLessonResp) preLoadResp;
    // The intro page and video list are set up only when the lesson has a videos list; the title
    // is set either way.
    if (oLRsp.lesson.videos != null) {
      cyPageUrl = CyPageHelper.getCyPageUrl(oLRsp.lesson.introCypage);
      initWebView();
      videoAdapter.setNewData(oLRsp.lesson.videos);
      // With an empty list no video is cued, so the cover click does nothing.
      if (oLRsp.lesson.videos.size() > 0) {
        WVideoLesson lesson = oLRsp.lesson.videos.get(0);

        playVideo(lesson, false);
      }
    }
    setTitle(oLRsp.lesson.name);
  }

  private void initWebView() {
    // A new WebView is created and added on each call; onEnter is its only caller here.
    wv = new WebView(this);
    webviewContainer.addView(wv);

    WebSettings settings = wv.getSettings();
    // A wide viewport with overview mode fits the page to the screen width, and all zoom is turned
    // off.
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setDisplayZoomControls(false);

    settings.setJavaScriptEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setDatabaseEnabled(true);

    settings.setDomStorageEnabled(true);
    settings.setSaveFormData(false);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
    // another app.
    wv.setWebViewClient(new WebViewClient());
    Logger.w("Load url: %s", cyPageUrl);
    wv.loadUrl(cyPageUrl);
  }

  @Override
  protected void onResume() {
    if (player_view != null) {
      player_view.resume();
    }
    super.onResume();
  }

  @Override
  protected void onPause() {
    if (player_view != null) {
      player_view.pause();
    }
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    release();
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only logs the new orientation; the layout changes themselves are made by the full-screen
    // callback and by restoreVideo.
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      Logger.w("屏幕设置为：横屏");
    } else {
      Logger.w("屏幕设置为：竖屏");
    }
  }

}
