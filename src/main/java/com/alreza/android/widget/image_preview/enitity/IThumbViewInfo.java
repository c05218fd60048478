/*
 * Describes one previewable thumbnail: an image URL, an optional video URL and on-screen bounds.
 * It is Parcelable, so it can be passed in a Bundle.
 */
package com.alreza.android.widget.image_preview.enitity;

import android.graphics.Rect;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public interface IThumbViewInfo extends Parcelable {

    String getUrl();

    @Nullable String getVideoUrl();

    Rect getBounds();
}
