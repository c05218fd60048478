/*
 * Binds topic units as deletable picture, video and voice rows, with the layout chosen by each
 * unit's type. A recycled row reloads its resource only when it holds a different resId, so
 * rebinding the same unit skips a fresh load. Tapping a picture opens a preview, tapping a video
 * opens a player once transcoding is done, and tapping a voice toggles the shared player. Each row
 * registers its delete button as a child click, so the adapter's child-click listener handles
 * deletion.
 */
package com.alreza.dolearn.flow.arrange_homework.module;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.fmk.engine.CyEngine;
import com.alreza.android.netty.json.JSONObject;
import com.alreza.android.struct.Pair;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.cn_player.cn_video_player.CnVideoPlayer;
import com.alreza.android.widget.cn_player.cn_voice_player.CnVoicePlayer;
import com.alreza.android.widget.cn_res_load.ImageReadyCallback;
import com.alreza.android.widget.cn_res_load.cn_image.CnImage;
import com.alreza.android.widget.cn_res_load.cn_video.CnVideo;
import com.alreza.android.widget.cn_res_load.cn_voice.CnVoice;
import com.alreza.dolearn.R;
import com.alreza.dolearn.flow.arrange_homework.entity.AdtTopicUnit;

import java.util.ArrayList;
import java.util.List;

public class TopicUnitDeletableAdapter extends BaseMultiItemQuickAdapter<AdtTopicUnit, BaseViewHolder> {

    /**
     * One player is shared by all voice rows, so toggling in one row works on the same playback as
     * in the others.
     */
    private CnVoicePlayer voicePlayer;

    public TopicUnitDeletableAdapter(BaseActivity activity, List<AdtTopicUnit> data, CnVoicePlayer voicePlayer) {
        super(data);
        // Only these three unit types get a layout here, matching the three cases in convert.
        addItemType(ResConstants.TopicUnit_Pic, R.layout.item_tu_pic_deletable);
        addItemType(ResConstants.TopicUnit_Video, R.layout.item_tu_video_deletable);
        addItemType(ResConstants.TopicUnit_Voice, R.layout.item_tu_voice_deletable);
        this.voicePlayer = voicePlayer;
    }

    @Override
    public void setNewData(@Nullable List<AdtTopicUnit> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AdtTopicUnit item) {

        switch (helper.getItemViewType()) {
            case ResConstants.TopicUnit_Pic:
                //图像
                final CnImage imageView = helper.getView(R.id.pic);
                // This flag is reused by the video and voice cases below, and each case assigns it
                // before use.
                boolean isLoaded = false;
                // Example: a recycled CnImage that already holds resId 42 and a non-empty URL,
                // bound again to unit 42, is redrawn from that URL with Glide. The click and ready
                // listeners set on its first load stay attached.
                if(item.getUnit().resId == imageView.getResId() &&
                        !StringUtil.isEmpty(imageView.getImgeUrl())) {
                    Glide.with(mContext)
                            .load(imageView.getImgeUrl())
                            .into(imageView.getBaseImage());
                    isLoaded = true;
                }

                // A fresh or different unit gets its listeners attached first, then load fetches
                // the image by resId.
                if(!isLoaded) {
                    imageView
                            .setImageClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The preview receives a one-image list: the unit's URL paired
                                    // with the tapped view's on-screen rect, shown starting at
                                    // index 0.
                                    List<Pair<String, Rect>> targetImgs = new ArrayList<>();
                                    Rect targetRect = new Rect();
                                    ((ImageView) v).getGlobalVisibleRect(targetRect);
                                    targetImgs.add(new Pair<>(item.getUnit().url, targetRect));
                                    CyEngine.previewImageProp((BaseActivity)mContext, targetImgs, 0);
                                }
                            })
                            .setImageReadyCallback(new ImageReadyCallback() {
                                @Override
                                public boolean onReady(CnImage image) {
                                    //通知页面话题单元已就绪
                                    BaseActivity activity = (BaseActivity)mContext;
                                    JSONObject jo = new JSONObject();
                                    jo.put("msgType", "TopicUnitReady");
                                    activity.getHandlerSupport().emitJson(jo);
                                    return false;
                                }
                            })
                            .load(item.getUnit().resId);
                }

                break;
            case ResConstants.TopicUnit_Video:

                final CnVideo video = helper.getView(R.id.video);
                // Videos and voices compare only resId, with no URL check; a match skips both the
                // listener setup and the load.
                isLoaded = item.getUnit().resId == video.getResId();
                if(!isLoaded) {
                    video
                            .setVideoClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TopicUnitDeletableAdapter.this.previewVideo(video);
                                }
                            })
                            .load(item.getUnit().resId);
                }
                break;
            case ResConstants.TopicUnit_Voice:
                final CnVoice voice = helper.getView(R.id.voice);
                isLoaded = item.getUnit().resId == voice.getResId();
                if(!isLoaded) {
                    voice
                            .setVoiceClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TopicUnitDeletableAdapter.this.voicePlayer.toggleVoice(voice);
                                }
                            })
                            .load(item.getUnit().resId);
                }
                break;
        }

        // Registered for every row, whatever its type, so the delete button's taps reach the
        // adapter's child-click listener.
        helper.addOnClickListener(R.id.tuDelBtn);
    }

    /**
     * Refuses with a toast while transcoding is unfinished. Otherwise it opens a player sized by
     * the w and h entries of the resource properties, each falling back to 0 when missing.
     */
    private void previewVideo(CnVideo video) {
        if(!video.isJobsDone()) {
            WinToast.toast(mContext, "视频转码中，请稍候");
            return;
        }
        int width = video
                .getResPropJsonObj().optInt("w", 0);
        int height = video
                .getResPropJsonObj().optInt("h", 0);
        CnVideoPlayer player = new CnVideoPlayer(mContext, video.getVideoUrl(), width, height);
        player.show();
    }
}
