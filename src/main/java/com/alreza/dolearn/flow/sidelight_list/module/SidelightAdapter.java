/*
 * Binds each sidelight topic to one item_sidelight row: publisher avatar, name with its suffix,
 * title, text, and up to three rows of media units. Picture units open an image preview over all
 * pictures of the same topic, starting at the tapped one. Video units play in a CnVideoPlayer once
 * the video reports it is ready. The delete button shows only on the user's own topics, and its
 * clicks go out through the adapter's child-click listener, which SidelightListActivity handles.
 */
package com.alreza.dolearn.flow.sidelight_list.module;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.WinToast;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.fmk.engine.CyEngine;
import com.alreza.android.struct.Pair;
import com.alreza.android.widget.cn_player.cn_video_player.CnVideoPlayer;
import com.alreza.android.widget.cn_res_load.cn_image.CnImage;
import com.alreza.android.widget.cn_res_load.cn_video.CnVideo;
import com.alreza.coop.wild.vo.be.gate.WSideLightTopic;
import com.alreza.dolearn.R;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;

import java.util.ArrayList;
import java.util.List;

public class SidelightAdapter extends BaseQuickAdapter<WSideLightTopic, BaseViewHolder> {

    /**
     * Built once from the activity and reused for every unit view inflated in convert.
     */
    private LayoutInflater inflater;

    public SidelightAdapter(BaseActivity activity, List<WSideLightTopic> data) {
        super(R.layout.item_sidelight, data);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, WSideLightTopic result) {
        ImageView mTeacherAvatar = helper.getView(R.id.teacherAvatar);
        Glide.with(mContext).load(result.portrait).apply(ResConstants.GlideRoundCornerOptions_10).into(mTeacherAvatar);
        helper.setText(R.id.publisherAndClzzName, result.nickname + result.nameEndfix);
        helper.setText(R.id.slTitle, result.title);
        helper.setText(R.id.slInfo, result.content);


        LinearLayout tuHolder0 = helper.getView(R.id.tuHolder_0);
        LinearLayout tuHolder1 = helper.getView(R.id.tuHolder_1);
        LinearLayout tuHolder2 = helper.getView(R.id.tuHolder_2);
        // Holders come from recycled rows, so views added for an earlier topic must be cleared
        // before this topic's units go in.
        tuHolder0.removeAllViews();
        tuHolder1.removeAllViews();
        tuHolder2.removeAllViews();


        // With no units the holders stay empty but keep whatever visibility the recycled row last
        // had.
        if (result.units != null && result.units.size() > 0) {
            // Each row holds four units, so the count picks how many rows show: 3 units gives one
            // row, 6 gives two, and 9 or more gives three.
            if (result.units.size() > 8) {
                tuHolder0.setVisibility(View.VISIBLE);
                tuHolder1.setVisibility(View.VISIBLE);
                tuHolder2.setVisibility(View.VISIBLE);
            } else if (result.units.size() > 4) {
                tuHolder0.setVisibility(View.VISIBLE);
                tuHolder1.setVisibility(View.VISIBLE);
                tuHolder2.setVisibility(View.GONE);
            } else {
                tuHolder0.setVisibility(View.VISIBLE);
                tuHolder1.setVisibility(View.GONE);
                tuHolder2.setVisibility(View.GONE);
            }


            // Picture URLs are gathered first, in unit order, so that every preview opened below
            // can page through all pictures of the topic.
            final List<String> urls = new ArrayList<>();
            for (int k = 0; k < result.units.size(); k++) {
                WCommonTopicUnit item = result.units.get(k);
                switch (item.type) {
                    case ResConstants.TopicUnit_Pic:
                        urls.add(result.units.get(k).url);
                        break;
                    default:
                        break;
                }
            }

            // Counts pictures only, so a picture's preview index matches its place in urls; with
            // units [video, pic, pic] the pictures get 0 and 1 while sitting in slots 1 and 2.
            int iTag = -1;
            for (int i = 0; i < result.units.size(); i += 1) {
                WCommonTopicUnit item = result.units.get(i);
                LinearLayout tuHolder;
                // The holder is chosen by the unit's position, not by how many views were added;
                // every unit from index 8 on goes into the third row.
                if (i >= 0 && i < 4)
                    tuHolder = tuHolder0;
                else if (i >= 4 && i < 8)
                    tuHolder = tuHolder1;
                else
                    tuHolder = tuHolder2;

                View tuItemView = null;
                final int picIdx;
                switch (item.type) {
                    case ResConstants.TopicUnit_Pic:
                        iTag += 1;
                        picIdx = iTag;
                        // Inflated against the holder without attaching, so it takes the holder's
                        // layout params and is added only once, at the end of the loop body.
                        CnImage cnPic = (CnImage) inflater.inflate(R.layout.item_tu_pic_sidelight, tuHolder, false);
                        cnPic.setImageClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every picture is paired with the same bounds, those of the
                                // tapped view.
                                Rect bound = new Rect();
                                ((ImageView) v).getGlobalVisibleRect(bound);
                                List<Pair<String, Rect>> pics = new ArrayList<>();
                                for (String item : urls) {
                                    pics.add(new Pair<String, Rect>(item, bound));
                                }
                                // mContext is cast to BaseActivity, so the list must be hosted in
                                // one.
                                CyEngine.previewImageProp((BaseActivity) mContext, pics, picIdx);
                            }
                        }).load(item.resId);

                        tuItemView = cnPic;
                        break;
                    case ResConstants.TopicUnit_Video:
                        final CnVideo cnVideo = (CnVideo) inflater.inflate(R.layout.item_tu_video_sidelight, tuHolder, false);
                        cnVideo.setVideoClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                previewVideo(cnVideo);
                            }
                        }).load(item.resId);

                        tuItemView = cnVideo;
                        break;
                    default:
                        break;
                }

                // units of other types have no view to show
                if (tuItemView != null) {
                    tuHolder.addView(tuItemView);
                }
            }
        }

        // Clicks on delBtn reach the listener set with setOnItemChildClickListener, not a handler
        // here; the button is visible only when isSelf is true.
        helper.setVisible(R.id.delBtn, result.isSelf);
        helper.addOnClickListener(R.id.delBtn);
    }

    private void previewVideo(CnVideo cnVideo) {
        // Playback waits until the video widget reports its jobs done; until then a toast asks the
        // user to wait and nothing opens.
        if (!cnVideo.isJobsDone()) {
            WinToast.toast(mContext, "视频转码中，请稍候");
            return;
        }

        // Width and height fall back to 0 when the resource properties lack w or h.
        int w = cnVideo.getResPropJsonObj().optInt("w", 0);
        int h = cnVideo.getResPropJsonObj().optInt("h", 0);
        new CnVideoPlayer(mContext, cnVideo.getVideoUrl(), w, h).show();
    }

}
