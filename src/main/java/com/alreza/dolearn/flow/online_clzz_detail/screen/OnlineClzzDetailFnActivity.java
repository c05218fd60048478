/*
 * Shows one online course: a video player with a cover image, a horizontal strip of its video
 * lessons, an intro web page and an order button. onPreload requests the course by the "spu" long
 * from the launch options, and onEnter later reads the response from preLoadResp to fill the list,
 * load the intro page, queue the first lesson and show or hide the order button. playVideo is the
 * single gate for switching lessons: it refuses paid lessons the user has not bought and marks the
 * chosen lesson as playing in the list. The order button fetches the user's kids, lets one be
 * picked in a dialog and goes to the pay screen as an immediate purchase. Playback is paused in
 * onPause and released in onDestroy through the shared IjkVideoManager.
 */
package com.alreza.dolearn.flow.online_clzz_detail.screen;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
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
import com.alreza.android.netty.Netty;
import com.alreza.android.netty.element.NettyTask;
import com.alreza.android.netty.element.NtResolve;
import com.alreza.android.util.CyPageHelper;
import com.alreza.android.util.MediaHelper;
import com.alreza.android.util.ShopCarHelper;
import com.alreza.android.widget.dialog.LessonSkuSelectDialog;
import com.alreza.android.widget.dialog.cb.KidSkuPicCompletedCallback;
import com.alreza.coop.wild.vo.be.shop.WMpSpu;
import com.alreza.coop.wild.vo.fe.shop.WPickSku;
import com.alreza.coop.wild.vo.fe.train.WKid;
import com.alreza.coop.wild.vo.fe.train.WVideoLesson;
import com.alreza.coop.wild.web.api.frontend.shop.req.NtSupportCacheReq;
import com.alreza.coop.wild.web.api.frontend.shop.resp.NtSupportCacheResp;
import com.alreza.coop.wild.web.api.frontend.train.req.OnlineLessonReq;
import com.alreza.coop.wild.web.api.frontend.train.resp.OnlineLessonResp;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.online_clzz_detail.module.VideoLessonAdapter;
import com.alreza.dolearn.flow.to_pay_order.screen.ToPayOrderActivity;
import com.leo.player.media.IjkVideoManager;
import com.leo.player.media.controller.MediaController;
import com.leo.player.media.videoview.IjkVideoView;
import com.noober.background.BackgroundLibrary;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSize;

public class OnlineClzzDetailFnActivity extends BaseActivity {
    /**
     * Created only by initWebView, which runs only when the course has a video list, so it can
     * still be null when the screen is destroyed.
     */
    private WebView wv;
    private RelativeLayout webviewContainer;
    private RecyclerView onlineLessonsRecyclerView;
    private VideoLessonAdapter videoAdapter;
    private IjkVideoView player_view;
    private FrameLayout video_container;
    private MediaController mMediaController;

    private Button orderBtn;
    /**
     * Course id taken from the launch options in onPreload and sent as OnlineLessonReq.spu.
     */
    private long spu;
    /**
     * Lesson currently loaded into the player; it stays null until playVideo accepts a lesson, and
     * the cover click does nothing while it is null.
     */
    private WVideoLesson playingVideo;
    private ImageView cover;
    /**
     * Intro page address built from the course's introCypage in onEnter, before initWebView loads
     * it.
     */
    private String cyPageUrl;
    private LinearLayout fullscreeHideLayout;

    // region >Private：普通方法
    private void restoreVideo(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, restoreVideoHeight);
        player_view.setLayoutParams(params);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        fullscreeHideLayout.setVisibility(View.VISIBLE);
        orderBtn.setVisibility(View.VISIBLE);
    }
    /**
     * Finds the player views in the inflated layout, so it must run after the inflate in onCreate.
     * The cover acts as the play button: the video is only opened when the cover is tapped or when
     * playVideo is asked to autoplay.
     */
    protected void initMedia(){
        video_container = (FrameLayout) topContentView.findViewById(R.id.video_container);
        player_view = (IjkVideoView) topContentView.findViewById(R.id.player_view);

        mMediaController = new MediaController(this);
        mMediaController.setShowThumb(true);
        mMediaController.setFullScreenMode(1);
        player_view.setMediaController(mMediaController);
        cover = (ImageView) topContentView.findViewById(R.id.cover);
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(playingVideo == null){
                    return;
                }
                // The URI was already set by playVideo, so opening here starts the queued lesson.
                player_view.openVideo();
                cover.setVisibility(View.GONE);
            }
        });
    }
    private int restoreVideoHeight = 0;
    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is inflated below, so the views
        // inflated afterwards go through the injected background handling.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);

        // The screen's own layout goes into topContentView, which the base activity provides.
        LayoutInflater.from(this).inflate(R.layout.activity_online_clzz_fn_detail,topContentView);

        initMedia();

        onlineLessonsRecyclerView = topContentView.findViewById(R.id.online_lessons);
        webviewContainer = topContentView.findViewById(R.id.webviewContainer);
        fullscreeHideLayout = topContentView.findViewById(R.id.fullscreeHideLayout);
        orderBtn = topContentView.findViewById(R.id.orderBtn);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        onlineLessonsRecyclerView.setLayoutManager(llm);

        // Starts with no data; onEnter fills it with setNewData once the course response is in.
        videoAdapter = new VideoLessonAdapter(this,null);
        onlineLessonsRecyclerView.setAdapter(videoAdapter);

        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a lesson starts it at once, but playVideo may still refuse it and show a
                // toast.
                WVideoLesson item = (WVideoLesson) adapter.getItem(position);
                playVideo(item,true);
            }
        });

        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null when the course request gave no response; the button then does nothing.
                final OnlineLessonResp dt = (OnlineLessonResp) preLoadResp;
                if(dt == null){
                    return;
                }
                Netty.sendReq(new NtSupportCacheReq()).done(new NtResolve<NtSupportCacheResp>() {
                    @Override
                    public void resolve(NtSupportCacheResp covertedResp, NettyTask task) {
                        try {
                            LessonSkuSelectDialog dialog = new LessonSkuSelectDialog(OnlineClzzDetailFnActivity.this);
                            // The dialog lists the kids from the cache response; the callback
                            // turns the chosen kid into the single pick for this course.
                            dialog.setup(dt.lesson.name, covertedResp.cache.kids, new KidSkuPicCompletedCallback() {
                                @Override
                                public void onKidSelected(WKid stu) {
                                    // Without a kid no order can be built, so only a toast is
                                    // shown and the dialog result is dropped.
                                    if (stu == null) {
                                        WinToast.toast(OnlineClzzDetailFnActivity.this.getApplicationContext(), "尚未选择孩子，不允许报课");
                                        return;
                                    }
                                    WPickSku sku = new WPickSku();
                                    sku.gid = 0;
                                    sku.gName = "上课孩子";
                                    // The kid's cid must be a numeric string, or Long.parseLong
                                    // throws NumberFormatException inside this callback, outside
                                    // the surrounding try block.
                                    sku.sid = Long.parseLong(stu.cid);
                                    sku.sName = stu.name;

                                    List<WPickSku> skuList = new ArrayList<>();
                                    skuList.add(sku);

                                    // The order screen needs a product record, so one is filled
                                    // from the course response: id, cover, name, teacher name as
                                    // the characteristic and priceInFen as the original price.
                                    WMpSpu spu = new WMpSpu();
                                    spu.sid = dt.lesson.spu;
                                    spu.defPic = dt.lesson.cover;
                                    spu.name = dt.lesson.name;
                                    spu.characteristic = dt.lesson.teacherName;
                                    spu.originalPrice = dt.lesson.priceInFen;

                                    ShopCarHelper.setBuyImmediately(spu, skuList, 1);

                                    Bundle args = new Bundle();
                                    // Tells ToPayOrderActivity to take its goods from the
                                    // immediate-purchase data set just above rather than from the
                                    // cart.
                                    args.putString("orderType","BuyImmediately");
                                    openActivity(ToPayOrderActivity.class,args);
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, false);
                            dialog.show();
                        } catch (Exception e) {
                            // Failures while building or showing the dialog are only logged; the
                            // user sees nothing.
                            Logger.e(e.getMessage(), e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Queues a lesson in the player, and plays it at once only when autoplay is true; with
     * autoplay false the cover stays visible and a tap on it starts playback. A null lesson is
     * ignored.
     */
    public void playVideo(WVideoLesson lesson,boolean autoplay){
        if(lesson == null){
            return;
        }
        // Free lessons always pass; paid ones pass only when the course response says it is
        // already bought. Otherwise a warning toast is shown and the player and list stay as they
        // were.
        if(!lesson.free && !((OnlineLessonResp) preLoadResp).lesson.alreadyBuy){
            WinToast.toastWithIcon(this,"需购买后才能观看", R.mipmap.uim_warn);
            return;
        }
        playingVideo = lesson;
        Glide.with(this).load(playingVideo.cover).into(cover);
        player_view.setVideoURI(MediaHelper.getVideoUri(lesson.url));
        if(autoplay){
            cover.setVisibility(View.INVISIBLE);
            player_view.openVideo();
        }else {
            cover.setVisibility(View.VISIBLE);
        }
        // Exactly the list items whose lid equals the new lesson's lid get isPlaying true, and
        // every other item is reset. The whole list is then redrawn so the old highlight goes
        // away.
        List<WVideoLesson> videoLessons = videoAdapter.getData();
        if(videoLessons!=null){
            for(WVideoLesson vl: videoLessons){
                if(vl.lid == playingVideo.lid){
                    vl.isPlaying = true;
                }else{
                    vl.isPlaying = false;
                }
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected NettyTask onPreload() {
        // The key must match what the caller put in the launch bundle; the order list puts the
        // goods' spu under "spu".
        spu = iOptions.getLong("spu");

        OnlineLessonReq req = new OnlineLessonReq();
        req.spu = spu;
        return Netty.sendReq(req);
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // 这句很关键，调用它后，dp会转换成dx
        AutoSize.autoConvertDensityOfGlobal(this);

        // With no response nothing is filled and the title is not set.
        if(null!=preLoadResp){
            OnlineLessonResp resp = (OnlineLessonResp)preLoadResp;
            // A course without a video list gets no intro page, no lessons and no order-button
            // change; only its title is set.
            if(null!=resp.lesson.videos){

                this.cyPageUrl = CyPageHelper.getCyPageUrl(resp.lesson.introCypage);

                initWebView();

                videoAdapter.setNewData(resp.lesson.videos);

                if(resp.lesson.videos.size()>0){
                    // The first lesson is queued without autoplay, so the screen opens on its
                    // cover. A paid lesson that is not bought is refused here too, and the toast
                    // shows on entry.
                    playVideo(resp.lesson.videos.get(0),false);
                }
                // Bought courses hide the order button so the same course cannot be ordered again
                // from here.
                if(resp.lesson.alreadyBuy){
                    orderBtn.setVisibility(View.GONE);
                }else{
                    orderBtn.setVisibility(View.VISIBLE);
                }
            }
            setTitle(resp.lesson.name);
        }

    }
    private void initWebView(){
        // The WebView is created in code and added to the container, so onDestroy removes it from
        // there before destroying it.
        wv = new WebView(this);
        webviewContainer.addView(wv);
        WebSettings settings = wv.getSettings();

        /**
         * setLoadWithOverviewMode(true)：以可用屏幕宽度为capacity缩放
         * setUseWideViewPort(true)：确保webview内的视口窗口的值来自html（布局）
         * 二者结合就保证webview内的布局完全由网页自己做主
         */
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        /**
         * 禁用除拉伸缩放外的所有缩放功能，防止缩放后出线页面混乱。最多只能是拉伸缩放
         */
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        // 允许顺利跑JS
        settings.setJavaScriptEnabled(true);

        // 允许顺利拉data目录下的js文件
        settings.setAllowFileAccess(true);

        // 数据库缓存（H5用的单机数据库）
        settings.setDatabaseEnabled(true);

        // 启用DOM存储
        settings.setDomStorageEnabled(true);

        // 把表单记忆功能关闭
        settings.setSaveFormData(false);

        // 启用缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);


        // A plain WebViewClient keeps links that the intro page opens inside this WebView instead
        // of handing them to another app.
        wv.setWebViewClient(new WebViewClient());
        Logger.w("Load url: %s",cyPageUrl);
        wv.loadUrl(cyPageUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared player when the screen leaves the foreground; nothing in onResume
        // restarts it, so playback stays paused until the user starts it again.
        IjkVideoManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player manager is a singleton, so the player must be released here or it would
        // outlive this screen.
        IjkVideoManager.getInstance().release();
        // The intro page's WebView goes with the screen.
        if (wv != null) {
            webviewContainer.removeView(wv);
            wv.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation changes are only logged; layout and playback are left as they are.
        super.onConfigurationChanged(newConfig);
        String log;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            log = "屏幕设置为：横屏";
        } else {
            log = "屏幕设置为：竖屏";
        }
        Logger.w(log);
    }
}
