/*
 * Shows a voice resource either as a bar or as a grid cell with a cover, chosen by the
 * cvo_viewType attribute, which the constructor reads once along with colors, sizes and tag
 * options. load stores the id in a ResLoader and asks it once for the resource properties. The
 * result comes back through onResJsonReceived, which keeps it only for the current id and a
 * positive lenInSec, then resizes the view, loads the grid cover, marks the job done, calls the
 * ready callback and sets the duration and size tags. markPlaying swaps the play holder image for
 * an animated GIF and back, recording that state for isPlaying. Nothing in this class repeats a
 * request.
 */
package com.alreza.android.widget.cn_res_load.cn_voice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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
import com.alreza.android.widget.cn_res_load.ResListener;
import com.alreza.android.widget.cn_res_load.ResLoader;
import com.alreza.android.widget.cn_res_load.VoiceReadyCallback;
import com.alreza.dolearn.R;
import com.noober.background.drawable.DrawableCreator;
import com.orhanobut.logger.Logger;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class CnVoice extends LinearLayout implements ResListener {
    /**
     * Default GIFs used when cvo_playGifUrl is missing or empty; both constants hold the same
     * address.
     */
    private static final String PlayGif_BarView =
            "https://res.example/wild/icon/interact/zbf4SM5WmAROGBYs.gif";
    private static final String PlayGif_GridView =
            "https://res.example/wild/icon/interact/zbf4SM5WmAROGBYs.gif";
    private static final int Adaptive_fitCenter = 0;
    private static final int Adaptive_resizeByWidth = 1;
    private static final int Adaptive_resizeByHeight = 2;
    private static final int Adaptive_limitByDimen = 3;
    /**
     * cvo_viewType values: Bar inflates the bar layout with no cover image, and Grid inflates the
     * grid layout, which has one.
     */
    private static final int ViewType_Bar = 0;
    private static final int ViewType_Grid = 1;
    private int VIEW_TYPE, BG_COLOR;
    private float CORNERS_RADIUS;
    private int DEF_COVER;
    private int ADAPTIVE_STRATEGY;
    private float LIMIT_WIDTH;
    private float LIMIT_HEIGHT;
    private int PLAY_HOLDER;
    private String PLAY_GIF_URL;
    private float PLAY_GIF_HEIGHT;
    private boolean SHOW_TIME_LEN;
    private boolean SHOW_FILE_SIZE;
    private int TAG_COLOR;
    private float TAG_SIZE;
    private float TAG_DISTANCE_TO_PLAY_ICON;
    private Context mContext;
    private ResLoader loader;
    private View contentView;
    /**
     * coverImage stays null in Bar mode, and every use of it sits behind a Grid check.
     */
    private ImageView coverImage /*only availiable on gridViewType*/, playBtn;
    private TextView fileSize, timeLen;
    private VoiceReadyCallback readyCallback;

    public CnVoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        loader = new ResLoader(context, this) {
            @Override
            public String getPresistedType() {
                return "v";
            }
        };

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CnVoice);
        VIEW_TYPE = array.getInt(R.styleable.CnVoice_cvo_viewType, ViewType_Bar);
        float defCornersRadius =
                VIEW_TYPE == ViewType_Bar ? AutoSizeUtils.mm2px(context, 10) : 0;
        BG_COLOR = array.getColor(R.styleable.CnVoice_cvo_bgColor,
                Color.parseColor("#00000000"));
        CORNERS_RADIUS = array.getDimension(R.styleable.CnVoice_cvo_cornersRadius,
                defCornersRadius);
        // -1 marks no default cover; init applies DEF_COVER only when it is positive and only in
        // Grid mode.
        DEF_COVER = array.getResourceId(R.styleable.CnVoice_cvo_defCover, -1);
        ADAPTIVE_STRATEGY = array.getInt(R.styleable.CnVoice_cvo_adaptiveStrategy,
                Adaptive_fitCenter);
        LIMIT_WIDTH = array.getDimension(R.styleable.CnVoice_cvo_limitWidth,
                -1);
        LIMIT_HEIGHT = array.getDimension(R.styleable.CnVoice_cvo_limitHeight,
                -1);
        PLAY_HOLDER = array.getResourceId(R.styleable.CnVoice_cvo_playHolder,
                R.mipmap.cn_voice_bar_playholder);
        PLAY_GIF_URL = array.getString(R.styleable.CnVoice_cvo_playGifUrl);
        // A missing or empty attribute falls back to the constant for the current view type.
        if (StringUtil.isEmpty(PLAY_GIF_URL)) {
            if (VIEW_TYPE == ViewType_Bar) PLAY_GIF_URL = PlayGif_BarView;
            else PLAY_GIF_URL = PlayGif_GridView;
        }
        PLAY_GIF_HEIGHT = array.getDimension(R.styleable.CnVoice_cvo_playGifHeight,
                AutoSizeUtils.mm2px(context, 40));
        /*默认显示语音时长*/
        SHOW_TIME_LEN = array.getBoolean(R.styleable.CnVoice_cvo_showTimeLen, true);
        /*默认不显示语音大小*/
        SHOW_FILE_SIZE = array.getBoolean(R.styleable.CnVoice_cvo_showFileSize, false);
        TAG_COLOR = array.getColor(R.styleable.CnVoice_cvo_tagColor,
                Color.parseColor("#aa8581a4"));
        TAG_SIZE = array.getDimension(R.styleable.CnVoice_cvo_tagSize,
                AutoSizeUtils.mm2px(context, 28));
        TAG_DISTANCE_TO_PLAY_ICON =
                array.getDimension(R.styleable.CnVoice_cvo_tagDistanceToPlayIcon,
                        AutoSizeUtils.mm2px(context, 40));

        array.recycle();

        init();
    }

    public CnVoice(@NonNull Context context) {
        this(context, null);
    }

    public CnVoice(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates one of two layouts into this view; inflate with a non-null root returns the root,
     * so contentView is this CnVoice and its layout params are the ones its parent supplies.
     */
    private void init() {
        Logger.w("CnVoice-ViewType: " + VIEW_TYPE);
        if (VIEW_TYPE == ViewType_Bar) {
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.widget_cn_voice_bar, this);
        } else {
            contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.widget_cn_voice_grid, this);
            coverImage = contentView.findViewById(R.id.cover);
            if (DEF_COVER > 0) coverImage.setImageResource(DEF_COVER);
        }

        playBtn = contentView.findViewById(R.id.playGif);
        playBtn.setImageResource(PLAY_HOLDER);
        ViewGroup.LayoutParams layoutParams = playBtn.getLayoutParams();
        // Only the height is forced; the width stays as the inflated layout defines it.
        layoutParams.height = (int) PLAY_GIF_HEIGHT;
        playBtn.setLayoutParams(layoutParams);

        fileSize = contentView.findViewById(R.id.fileSize);
        timeLen = contentView.findViewById(R.id.timeLen);
        fileSize.setTextColor(TAG_COLOR);
        // COMPLEX_UNIT_PX because TAG_SIZE is already in pixels.
        fileSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAG_SIZE);
        // Margins are set only in Grid mode, where the tags' params are cast to
        // ConstraintLayout.LayoutParams; in Bar mode the tags keep the margins from their layout.
        if (VIEW_TYPE == ViewType_Grid) {
            ConstraintLayout.LayoutParams marginLayoutParams =
                    (ConstraintLayout.LayoutParams) fileSize.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, (int) TAG_DISTANCE_TO_PLAY_ICON);
            fileSize.setLayoutParams(marginLayoutParams);
        }

        timeLen.setTextColor(TAG_COLOR);
        timeLen.setTextSize(TypedValue.COMPLEX_UNIT_PX, TAG_SIZE);
        if (VIEW_TYPE == ViewType_Grid) {
            ConstraintLayout.LayoutParams marginLayoutParams =
                    (ConstraintLayout.LayoutParams) timeLen.getLayoutParams();
            marginLayoutParams.setMargins(0, (int) TAG_DISTANCE_TO_PLAY_ICON, 0, 0);
            timeLen.setLayoutParams(marginLayoutParams);
        }

        // A solid-color drawable with CORNERS_RADIUS, replacing any background set on this view in
        // XML; the default color is fully transparent.
        setBackground(new DrawableCreator.Builder()
                .setCornersRadius(CORNERS_RADIUS)
                .setSolidColor(BG_COLOR)
                .build());
    }

    public CnVoice setVoiceReadyCallback(VoiceReadyCallback readyCallback) {
        this.readyCallback = readyCallback;
        return this;
    }

    public CnVoice setVoiceClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    /**
     * Requests the properties once; if the reply is rejected for its id or duration, nothing here
     * asks again.
     */
    public void load(long resId) {
        loader.setResId(resId);
        loader.loadResPropAsync();
    }

    private String voiceUrl;

    @Override
    public void onResJsonReceived(String json) {
        JSONObject jo;
        try {
            jo = new JSONObject(json);
            // A late response for an earlier id leaves jo and voiceUrl as they are.
            if (Long.parseLong(jo.optString("rid", "-1")) != loader.getResid()) return;
            this.jo = jo;
            voiceUrl = jo.optString("url", null);
            String coverUrl = jo.optString("cover", null);
            int byteInSize = jo.optInt("byteInSize", 0);
            int w = jo.optInt("w", -1);
            int h = jo.optInt("h", -1);
            int lenInSec = jo.optInt("lenInSec", -1);

            // Readiness needs only a matching rid and a positive lenInSec; cover, w and h are
            // optional here, unlike in the video view.
            if (Long.parseLong(jo.optString("rid", "-1")) == loader.getResid() && lenInSec > 0) {
                switch (ADAPTIVE_STRATEGY) {
                    case Adaptive_resizeByWidth: {
                        // The cast needs the parent to supply margin params; a ClassCastException
                        // goes to the catch below, which logs it and skips the rest of this
                        // handling.
                        MarginLayoutParams layoutParams =
                                (MarginLayoutParams)
                                        contentView.getLayoutParams();
                        // The arithmetic is int before the float store, so it truncates: width 500
                        // with w 16 and h 9 gives 4500 / 16 = 281.
                        float finalHeight = layoutParams.width * h / w;
                        layoutParams.height = (int) finalHeight;
                        contentView.setLayoutParams(layoutParams);
                        break;
                    }
                    case Adaptive_resizeByHeight: {
                        MarginLayoutParams layoutParams =
                                (MarginLayoutParams)
                                        contentView.getLayoutParams();
                        // Same int truncation: height 300 with w 4 and h 3 gives 1200 / 3 = 400.
                        float finalWidth = w * layoutParams.height / h;
                        layoutParams.width = (int) finalWidth;
                        contentView.setLayoutParams(layoutParams);
                        break;
                    }
                    case Adaptive_limitByDimen: {
                        MarginLayoutParams layoutParams =
                                (MarginLayoutParams)
                                        contentView.getLayoutParams();
                        // A missing limit is taken once from the current params and kept in the
                        // field for later responses.
                        if (LIMIT_WIDTH < 0) LIMIT_WIDTH = layoutParams.width;
                        if (LIMIT_HEIGHT < 0) LIMIT_HEIGHT = layoutParams.height;
                        float finalWidth, finalHeight;
                        // The longer side gets the limit: 800x600 with LIMIT_WIDTH 400 gives
                        // 400x300, and 600x800 with LIMIT_HEIGHT 400 gives 300x400; equal sides
                        // use LIMIT_HEIGHT for both.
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

                if (VIEW_TYPE == ViewType_Grid) {
                    if (!StringUtil.isEmpty(coverUrl)) {
                        coverImage.setVisibility(VISIBLE);
                        Glide.with(mContext).load(coverUrl).into(coverImage);
                    } else {
                        // INVISIBLE rather than GONE keeps the image's space, so a grid cell
                        // without a cover keeps its size.
                        coverImage.setVisibility(INVISIBLE);
                    }
                }
                loader.markupJobsDone(json);

                // readyCallback runs before the tags below are set.
                if (null != readyCallback) readyCallback.onReady(this);

                if (SHOW_TIME_LEN) {
                    // Each tag is set to GONE when its option is off, so on every accepted
                    // response the tags follow the options.
                    timeLen.setText(StringUtil.formatLenInSecSimChar(lenInSec));
                    timeLen.setVisibility(VISIBLE);
                } else timeLen.setVisibility(GONE);

                if (SHOW_FILE_SIZE) {
                    fileSize.setText(StringUtil.formatByteInSize(byteInSize));
                    fileSize.setVisibility(VISIBLE);
                } else fileSize.setVisibility(GONE);
            }
        } catch (Exception e) {
            Logger.w(e.getMessage(), e);
        }
    }

    /**
     * Last JSON whose rid matched the current id, even when its lenInSec was not positive; null
     * before that.
     */
    public JSONObject getResPropJsonObj() {
        return jo;
    }

    public String getResPropJson() {
        return loader.getResPropJson();
    }

    /**
     * Taken from the same matched response; null when none has arrived or it had no url.
     */
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public long getResId() {
        return loader.getResid();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only logs; this view has no timer to stop.
        Logger.w("CnVoice Detached");
        super.onDetachedFromWindow();
    }

    private JSONObject jo;

    /**
     * Changes only the icon and the flag; isPlaying reports the last value passed here, not any
     * audio state.
     */
    public void markPlaying(boolean playing) {
        if (playing) {
            Glide.with(mContext).asGif().load(PLAY_GIF_URL).into(playBtn);
            isPlayingUI = true;
        } else {
            playBtn.setImageResource(PLAY_HOLDER);
            isPlayingUI = false;
        }
    }

    private boolean isPlayingUI = false;

    public boolean isPlaying() {
        return isPlayingUI;
    }
}
