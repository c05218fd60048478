/*
 * Shows one image resource identified by a numeric id. load(rid) asks a ResLoader for the
 * resource's property JSON, and onResJsonReceived checks it, resizes the view according to the
 * adaptive strategy from XML attributes, marks the loader done and loads the url with Glide. Until
 * then a placeholder from defPic or setDefImgUrl is shown. An optional ImageReadyCallback can take
 * over rendering, and the parsed JSON, url and screen rect are exposed for previews.
 */
package com.alreza.android.widget.cn_res_load.cn_image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.cn_res_load.ImageReadyCallback;
import com.alreza.android.widget.cn_res_load.Previewable;
import com.alreza.android.widget.cn_res_load.ResListener;
import com.alreza.android.widget.cn_res_load.ResLoader;
import com.alreza.dolearn.R;
import com.orhanobut.logger.Logger;

/**
 * CNImage图片加载
 * - 默认使用fitcenter自适应
 */
public class CnImage extends LinearLayout implements ResListener {

    private Context mContext;
    private ResLoader loader;
    private ImageView baseImage;

    private int DEF_PIC;
    private static final int Adaptive_fitCenter = 0;
    private static final int Adaptive_resizeByWidth = 1;
    private static final int Adaptive_resizeByHeight = 2;
    private static final int Adaptive_limitByDimen = 3;

    private int ADAPTIVE_STRATEGY;
    private float LIMIT_WIDTH, LIMIT_HEIGHT;

    public CnImage(Context context) {
        this(context, null);
    }

    public CnImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CnImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The loader stores under type tag "p" and reports back to this view as its listener.
        loader = new ResLoader(context, this) {
            @Override
            public String getPresistedType() {
                return "p";
            }
        };

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CnImage);
        DEF_PIC = ta.getResourceId(R.styleable.CnImage_defPic, R.mipmap.img_loading);
        ADAPTIVE_STRATEGY = ta.getInt(R.styleable.CnImage_adaptive_strategy, Adaptive_fitCenter);
        // A limit of -1 means unset; the limitByDimen strategy then falls back to the layout
        // params size.
        LIMIT_WIDTH = ta.getDimension(R.styleable.CnImage_adaptiveLimitByWidth, -1);
        LIMIT_HEIGHT = ta.getDimension(R.styleable.CnImage_adaptiveLimitByHeight, -1);
        ta.recycle();

        init();
    }

    private View contentView;

    private void init() {
        contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.widget_cn_image, this);
        baseImage = (ImageView) contentView.findViewById(R.id.base);
        if (!StringUtil.isEmpty(defImgUrl)) {
            Glide.with(mContext)
                    .load(defImgUrl).into(baseImage);
        } else {
            baseImage.setImageResource(DEF_PIC);
        }
    }


    private ImageReadyCallback readyCallback;

    public CnImage setImageReadyCallback(ImageReadyCallback callback) {
        readyCallback = callback;
        return this;
    }

    /**
     * 设置图片点击监听
     */
    public CnImage setImageClickListener(OnClickListener listener) {
        baseImage.setOnClickListener(listener);
        return this;
    }

    //--相关动作
    public void load(long rid) {
        loader.setResId(rid);
        loader.loadResPropAsync();
    }

    private JSONObject jo;

    @Override
    public void onResJsonReceived(String json) {
        jo = null;
        try {
            jo = new JSONObject(json);
            //限定类型
            String url = jo.optString("url", null);
            int width = jo.optInt("w", -1);
            int height = jo.optInt("h", -1);
            long rid = Long.parseLong(jo.optString("rid", "-1"));
            // Rejects JSON whose rid differs from the id last passed to load, such as a late
            // answer for an earlier load. It also rejects JSON that lacks a positive size or a
            // url. A non-numeric rid throws and is logged below.
            if (rid != loader.getResid() || width <= 0 || height <= 0 || StringUtil.isEmpty(url)) {
                return;
            }
            imgeUrl = url;

            switch (ADAPTIVE_STRATEGY) {
                case Adaptive_resizeByWidth://warn: 同步调用必须在主线程(同onCreate 阶段)
                    ViewGroup.MarginLayoutParams vmLp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                    // Keeps the layout width and scales height by the image ratio: a layout width
                    // of 300 with an 800x600 image gives 300*600/800 = 225, with multiplication
                    // done before the integer division.
                    vmLp.height = vmLp.width * height / width;
                    contentView.setLayoutParams(vmLp);
                    break;
                case Adaptive_resizeByHeight://warn: 同步调用必须在主线程(同onCreate 阶段)
                    vmLp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                    // Keeps the layout height and scales width: a height of 200 with an 800x600
                    // image gives 800*200/600 = 266 after integer truncation.
                    vmLp.width = width * vmLp.height / height;
                    contentView.setLayoutParams(vmLp);
                    break;
                case Adaptive_limitByDimen:
                    vmLp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                    // Fallback values are written into the fields, so they stick for later loads
                    // on this view.
                    if(LIMIT_WIDTH < 0){
                        LIMIT_WIDTH = vmLp.width;
                    }
                    if(LIMIT_HEIGHT<0){
                        LIMIT_HEIGHT = vmLp.height;
                    }
                    float goalImgW, goalImgH;
                    // The longer image side is pinned to its limit: limits of 400x300 and an
                    // 800x600 image give 400 wide and 400*600/800 = 300 high, while a square image
                    // uses the height limit.
                    if (width > height) {
                        goalImgW = LIMIT_WIDTH;
                        goalImgH = goalImgW * height / (float) width;
                    } else {
                        goalImgH = LIMIT_HEIGHT;
                        goalImgW = goalImgH * width / (float) height;
                    }
                    vmLp.width = (int) goalImgW;
                    vmLp.height = (int) goalImgH;
                    contentView.setLayoutParams(vmLp);
                    break;
                default:
                    break;
            }

            // Marked done before rendering, so network JSON is stored even when the callback
            // renders the image itself.
            loader.markupJobsDone(json);

            if (readyCallback != null) {
                if (readyCallback.onReady(this)) {//正常渲染, 否则由用户自定义处理
                    Glide.with(mContext)
                            .load(url).into(baseImage);
                }
            } else {//默认处理
                Glide.with(mContext)
                        .load(url).into(baseImage);
            }
        } catch (Exception e) {
            // JSON parse failures and layout params that are not MarginLayoutParams end here, and
            // the placeholder stays.
            Logger.w(e.getMessage(), e);
        }
    }

    // 返回图片实例

    private String imgeUrl;

    public JSONObject getResPropJsonObj() {
        return jo;
    }

    public String getResPropJson() {
        return loader.getResPropJson();
    }

    public String getImgeUrl() {
        return imgeUrl;
    }

    public ImageView getBaseImage() {
        return baseImage;
    }

    public long getResId() {
        return loader.getResid();
    }

    /**
     * Only the image url is carried; bounds and video url stay unset.
     */
    public Previewable toPreviewable() {
        return new Previewable(imgeUrl);
    }

    /**
     * 图片标尺
     */
    public Rect getImgGlobalRect() {
        // Fills in the part of the image view visible on screen, in global coordinates.
        Rect rect = new Rect();
        baseImage.getGlobalVisibleRect(rect);
        return rect;
    }


    //--定置图片
    private String defImgUrl;
    public void setDefImgUrl(String defImgUrl) {
        this.defImgUrl = defImgUrl;
        // Loads the url right away, replacing whatever the image view currently shows.
        Glide.with(mContext).load(this.defImgUrl).into(baseImage);
    }
}
