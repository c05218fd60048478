/*
 * Carries one previewable item for the image preview screen: an image url, an optional video url,
 * on-screen bounds and an extra JSON string. It implements the preview thumbnail contract and
 * Parcelable so it can be passed between components. CREATOR and the Parcel constructor rebuild
 * what writeToParcel wrote.
 */
package com.alreza.android.widget.cn_res_load;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.alreza.android.widget.image_preview.enitity.IThumbViewInfo;

/**
 * 图片预览的实体
 */
public class Previewable implements IThumbViewInfo{

    private String url;
    private Rect mBounds;
    private String json;
    private String videoUrl;

    public Previewable(String url) {
        this.url = url;
    }

    /**
     * Note the argument order: the video url comes first and the image url second.
     */
    public Previewable(String videoUrl, String url) {
        this.url = url;
        this.videoUrl = videoUrl;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Rect getBounds() {
        return mBounds;
    }

    @Override
    @Nullable
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBounds(Rect bounds) {
        mBounds = bounds;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public static final Parcelable.Creator<Previewable> CREATOR = new Parcelable.Creator<Previewable>() {
        @Override
        public Previewable createFromParcel(Parcel in) {
            return new Previewable(in);
        }

        @Override
        public Previewable[] newArray(int size) {
            return new Previewable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as url, bounds, json, videoUrl; the Parcel constructor must read them
        // in this exact order or values land in the wrong fields.
        dest.writeString(this.url);
        dest.writeParcelable(this.mBounds, flags);
        dest.writeString(this.json);
        dest.writeString(this.videoUrl);
    }

    protected Previewable(Parcel in) {
        this.url = in.readString();
        // Rect's class loader is needed to unparcel the bounds, which are null when setBounds was
        // never called.
        this.mBounds = in.readParcelable(Rect.class.getClassLoader());
        this.json = in.readString();
        this.videoUrl = in.readString();
    }
}
