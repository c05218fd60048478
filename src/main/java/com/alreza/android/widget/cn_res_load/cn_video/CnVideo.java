/*
 * Shows a video resource as a cover image with a play icon and optional duration and file-size
 * tags, styled from XML attributes read once in the constructor. load stores the id in a ResLoader
 * and, unless noTimer was called first, starts a Timer that asks the loader on the main thread
 * every five seconds to fetch the resource properties until it reports the job done. The loader
 * hands the JSON back through onResJsonReceived, which accepts it only for the current id and when
 * it has positive w, h and lenInSec and a cover URL. On acceptance it resizes the view, loads the
 * cover, marks the job done, stops polling and notifies the ready callback. Detaching from the
 * window cancels the timer.
 */
package com.alreza.android.widget.cn_res_load.cn_video;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.StringUtil;
import com.alreza.android.util.ThreadUtil;
import com.alreza.android.widget.cn_res_load.ResListener;
import com.alreza.android.widget.cn_res_load.ResLoader;
import com.alreza.android.widget.cn_res_load.VideoReadyCallback;
import com.alreza.dolearn.R;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CnVideo extends LinearLayout implements ResListener {
    /**
     * Values of the cvd_adaptiveStrategy attribute; fitCenter has no case in onResJsonReceived, so
     * with it the view keeps the size its parent gave it.
     */
    private static final int Adaptive_fitCenter = 0;
    private static final int Adaptive_resizeByWidth = 1;
    private static final int Adaptive_resizeByHeight = 2;
    private static final int Adaptive_limitByDimen = 3;

    /**
     * Polling period in milliseconds; the first run comes 100 ms after scheduling, so requests go
     * out at 0.1 s, 5.1 s, 10.1 s and so on.
     */
    private static final long TimerInterval = 5000;

    private Context mContext;
    private ResLoader loader;
    private View contentView;
    private ImageView coverImage,playBtn;
    private TextView fileSize,timeLen;
    private VideoReadyCallback readyCallback;
    /**
     * At most one live Timer per view, because resetTimer cancels the previous one before creating
     * another.
     */
    private Timer timer;

    private int DEF_COVER;
    private int ADAPTIVE_STRATEGY;
    private float LIMIT_WIDTH;
    private float LIMIT_HEIGHT;
    private int PLAY_ICON_RESOURCE;
    private float PLAY_ICON_SIZE;
    private boolean SHOW_TIME_LEN;
    private boolean SHOW_FILE_SIZE;
    private int TAG_COLOR;
    private float TAG_SIZE;
    private float TAG_DISTANCE_TO_PLAY_ICON;

    public CnVideo(@NonNull Context context) {
        this(context, null);
    }

    public CnVideo(@NonNull final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CnVideo(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        // The anonymous subclass fixes the persisted type to "v", and this view is passed in as
        // the loader's ResListener.
        loader = new ResLoader(context, this) {
            @Override
            public String getPresistedType() {
                return "v";
            }
        };

        // A negative LIMIT_* means the limit is unset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CnVideo);
        DEF_COVER = array.getResourceId(R.styleable.CnVideo_cvd_defCover, R.mipmap.img_loading);
        ADAPTIVE_STRATEGY = array.getInt(R.styleable.CnVideo_cvd_adaptiveStrategy, Adaptive_fitCenter);
        LIMIT_WIDTH = array.getDimension(R.styleable.CnVideo_cvd_limitWidth, -1);
        LIMIT_HEIGHT = array.getDimension(R.styleable.CnVideo_cvd_limitHeight, -1);
        PLAY_ICON_RESOURCE = array.getResourceId(R.styleable.CnVideo_cvd_playIcon, R.mipmap.video_play_ic);
        // getDimension already returns pixels, and the mm defaults are converted with
        // AutoSizeUtils, so every size field ends up in px whichever path set it.
        PLAY_ICON_SIZE = array.getDimension(R.styleable.CnVideo_cvd_playIconSize, AutoSizeUtils.mm2px(context, 50));
        SHOW_TIME_LEN = array.getBoolean(R.styleable.CnVideo_cvd_showTimeLen, false);
        SHOW_FILE_SIZE = array.getBoolean(R.styleable.CnVideo_cvd_showFileSize, false);
        TAG_COLOR = array.getColor(R.styleable.CnVideo_cvd_tagColor, Color.parseColor("#aa8581a4"));
        TAG_SIZE = array.getDimension(R.styleable.CnVideo_cvd_tagSize,AutoSizeUtils.mm2px(context,28));
        TAG_DISTANCE_TO_PLAY_ICON = array.getDimension(R.styleable.CnVideo_cvd_tagDistanceToPlayIcon, AutoSizeUtils.mm2px(context, 40));

        array.recycle();

        init();
    }

    /**
     * Cancels any running timer first, so calling load repeatedly never leaves two pollers; with
     * noTimer set it stops after that and starts none.
     */
    private void resetTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        if (NO_TIMMER) return;

        timer = new Timer();
        // Polls the resource properties until the loader reports the job done
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, so the fetch is posted to the main thread;
                // once the loader reports done, each run does nothing until onResJsonReceived
                // cancels the timer.
                if (!loader.isJobsDone())
                    try {
                        ThreadUtil.excuteOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loader.loadResPropAsync();
                            }
                        });
                    } catch (Throwable e) {
                        Logger.e("load cnVideo resPropException , cancel task");
                        // Cancels only this task; the Timer object stays until the next resetTimer
                        // or a detach.
                        cancel();
                    }
            }
        };

        timer.schedule(timerTask, 100, TimerInterval);
        Logger.w("Video Timer Start");
    }

    private void init() {
        // inflate with a non-null root attaches the layout to this view and returns the root, so
        // contentView is this CnVideo itself and its layout params are the ones its parent
        // supplies.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_cn_video, this);
        coverImage = contentView.findViewById(R.id.cover);
        coverImage.setImageResource(DEF_COVER);

        playBtn = contentView.findViewById(R.id.play);
        playBtn.setImageResource(PLAY_ICON_RESOURCE);
        ViewGroup.LayoutParams layoutParams = playBtn.getLayoutParams();
        // The single PLAY_ICON_SIZE is used for both sides, so the play icon is always square.
        layoutParams.width = (int) PLAY_ICON_SIZE;
        layoutParams.height = (int) PLAY_ICON_SIZE;
        playBtn.setLayoutParams(layoutParams);

        fileSize = contentView.findViewById(R.id.fileSize);
        timeLen = contentView.findViewById(R.id.timeLen);
        fileSize.setTextColor(TAG_COLOR);
        // COMPLEX_UNIT_PX because TAG_SIZE is already in pixels; the default sp unit would scale
        // it a second time.
        fileSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAG_SIZE);
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) fileSize.getLayoutParams();
        marginLayoutParams.setMargins(0,0,0,(int)TAG_DISTANCE_TO_PLAY_ICON);
        fileSize.setLayoutParams(marginLayoutParams);
        timeLen.setTextColor(TAG_COLOR);
        timeLen.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAG_SIZE);
        marginLayoutParams = (MarginLayoutParams) timeLen.getLayoutParams();
        marginLayoutParams.setMargins(0,(int)TAG_DISTANCE_TO_PLAY_ICON,0,0);
        timeLen.setLayoutParams(marginLayoutParams);
    }

    /**
     * Both setters return this for chaining; the callback must be in place before the data
     * arrives, since onReady fires only on an accepted response.
     */
    public CnVideo setVideoReadyCallback(VideoReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
        return this;
    }

    public CnVideo setVideoClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    /**
     * setDEF_COVER_URL and noTimer are read here, so they must be called before this; the URL
     * cover replaces DEF_COVER at once and stays until an accepted response brings the real cover.
     * With noTimer this method sets the id and issues no request itself.
     */
    public void load(long resId) {
        if (!StringUtil.isEmpty(DEF_COVER_URL))
            Glide.with(mContext).load(DEF_COVER_URL).into(coverImage);
        loader.setResId(resId);

        if (!NO_TIMMER)
            resetTimer();
    }

    /**
     * null until a response for the current id arrives, or when that response has no url.
     */
    private String videoUrl;

    @Override
    public void onResJsonReceived(String json) {
        // A late response for an earlier id leaves jo and videoUrl as they are. For this id they are
        // read before the checks below, so they follow its last response even when it is rejected.
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            // rid arrives as a string; a missing rid becomes -1, and a non-numeric one throws
            // NumberFormatException, which the catch below logs.
            if (Long.parseLong(jo.optString("rid", "-1")) != loader.getResid()) return;
            this.jo = jo;
            videoUrl = jo.optString("url", null);
            String coverUrl = jo.optString("cover", null);
            int byteInSize = jo.optInt("byteInSize", 0);
            int w = jo.optInt("w", -1);
            int h = jo.optInt("h", -1);
            int lenInSec = jo.optInt("lenInSec", -1);
    
            // A response without positive w, h and lenInSec plus a non-empty cover URL changes
            // nothing visible and leaves the timer polling.
            if (Long.parseLong(jo.optString("rid", "-1")) == loader.getResid() && w > 0 && h > 0 && !StringUtil.isEmpty(coverUrl) && lenInSec > 0) {
                switch (ADAPTIVE_STRATEGY) {
                    case Adaptive_resizeByWidth: {
                        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                        // The multiply and divide are done in int before the float store, so the
                        // result truncates: width 300 with a 1920x1080 video gives 324000 / 1920 =
                        // 168.
                        float finalHeight = layoutParams.width * h / w;
                        layoutParams.height = (int) finalHeight;
                        contentView.setLayoutParams(layoutParams);
                        break;
                    }
                    case Adaptive_resizeByHeight: {
                        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                        // Same int truncation: height 300 with a 720x1280 video gives 216000 /
                        // 1280 = 168.
                        float finalWidth = w * layoutParams.height / h;
                        layoutParams.width = (int) finalWidth;
                        contentView.setLayoutParams(layoutParams);
                        break;
                    }
                    case Adaptive_limitByDimen: {
                        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                        // A missing limit is filled from the current params and written back to
                        // the field, so later responses reuse that first captured size.
                        if (LIMIT_WIDTH < 0) LIMIT_WIDTH = layoutParams.width;
                        if (LIMIT_HEIGHT < 0) LIMIT_HEIGHT = layoutParams.height;
                        float finalWidth, finalHeight;
                        // The longer side takes the limit: 1920x1080 with LIMIT_WIDTH 600 gives
                        // 600x337, and 720x1280 with LIMIT_HEIGHT 400 gives 225x400; a square
                        // video takes the else branch and uses LIMIT_HEIGHT for both sides.
                        if (w > h) {
                            finalWidth = LIMIT_WIDTH;
                            finalHeight = LIMIT_WIDTH * h / (float) w;
                        } else {
                            finalWidth = LIMIT_HEIGHT * w / (float) h;
                            finalHeight = LIMIT_HEIGHT;
                        }
                        layoutParams.width = (int) finalWidth;
                        layoutParams.height = (int) finalHeight;
                        contentView.setLayoutParams(layoutParams);
                        break;
                    }
        
                }
    
                Glide.with(mContext).load(coverUrl).into(coverImage);
                // The JSON goes to the loader before the timer is cancelled, and readyCallback
                // runs before the tags below are filled in.
                loader.markupJobsDone(json);
                if (null != timer) timer.cancel();

                if (null != readyCallback) readyCallback.onReady(this);

                if (SHOW_TIME_LEN) {
                    // This view never hides the tags, so a tag shown once stays visible for later
                    // loads.
                    timeLen.setText(StringUtil.formatLenInSec(lenInSec));
                    timeLen.setVisibility(VISIBLE);
                }

                if (SHOW_FILE_SIZE) {
                    fileSize.setText(StringUtil.formatByteInSize(byteInSize));
                    fileSize.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            Logger.w(e.getMessage(), e);
        }
    }

    /**
     * Last JSON whose rid matched the current id; null before the first such response.
     */
    public JSONObject getResPropJsonObj() {
        return jo;
    }

    public String getResPropJson() {
        return loader.getResPropJson();
    }

    public long getResId() {
        return loader.getResid();
    }

    public boolean isJobsDone() {
        return loader.isJobsDone();
    }

    /**
     * Cancels without clearing the field; a later load goes through resetTimer, which cancels
     * again and builds a new Timer.
     */
    @Override
    protected void onDetachedFromWindow() {
        Logger.w("Video Timer Cancel");
        if (null != timer) timer.cancel();
        super.onDetachedFromWindow();
    }

    private JSONObject jo;

    public String getVideoUrl() {
        return videoUrl;
    }

    private String DEF_COVER_URL;
    /**
     * Read only in load, so it takes effect only when set before load.
     */
    public CnVideo setDEF_COVER_URL(String DEF_COVER_URL) {
        this.DEF_COVER_URL = DEF_COVER_URL;
        return this;
    }

    private boolean NO_TIMMER;
    /**
     * Must be called before load; a timer already started by an earlier load keeps running until
     * the view is detached, since load then skips resetTimer.
     */
    public CnVideo noTimer(){
        NO_TIMMER = true;
        return this;
    }
}
