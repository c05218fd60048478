/*
 * Dialog that shows a homework's class header and its topic content: text, then picture, video and
 * voice units built from the detail response. Callers construct it with a shared voice player,
 * pass data through setup and then show it. onAttachedToWindow positions the panel, looks up the
 * child views and calls reRender, which fills the header, rebuilds the unit list and wires the
 * close button. reRender and renderTopicUnits use those looked-up views, so calling them with data
 * set before attachment would dereference null views.
 */
package com.alreza.dolearn.flow.homework_channel.module;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alreza.android.fmk.BaseActivity;
import com.alreza.android.fmk.constants.ResConstants;
import com.alreza.android.fmk.engine.CyEngine;
import com.alreza.android.struct.Pair;
import com.alreza.android.util.DisplayHelper;
import com.alreza.android.util.StringUtil;
import com.alreza.android.widget.cn_player.cn_video_player.CnVideoPlayer;
import com.alreza.android.widget.cn_player.cn_voice_player.CnVoicePlayer;
import com.alreza.android.widget.cn_res_load.cn_image.CnImage;
import com.alreza.android.widget.cn_res_load.cn_video.CnVideo;
import com.alreza.android.widget.cn_res_load.cn_voice.CnVoice;
import com.alreza.coop.wild.web.api.frontend.train.resp.HomeworkDetailResp;
import com.alreza.dolearn.R;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;
import com.alreza.util.element.interact.topic.WLoadingTopic;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class HomeworkDesireDialog extends Dialog {

    /**
     * The activity is used for inflation, Glide loading and both previewers.
     */
    private BaseActivity ctx;
    private LayoutInflater inflater;
    private LinearLayout container;
    private ImageView clzzIcon,dialog_close;
    private TextView clzzName,teacherName,lessonName,endTs;
    private LinearLayout desire_holder;
    private HomeworkDetailResp detailResp;
    private RelativeLayout headerView;
    private ScrollView scrollView;


    /**
     * The voice player comes from the caller and is shared by every voice unit, so all toggles go
     * through one player.
     */
    private CnVoicePlayer voicePlayer;
    /**
     * Holds the last opened video player so a new preview can dismiss it first; it stays null
     * until the first video tap.
     */
    private CnVideoPlayer videoPlayer;

    public HomeworkDesireDialog(BaseActivity context, CnVoicePlayer voicePlayer) {
        super(context, R.style.AlrezaDialog_HalfTransparent);
        this.ctx = context;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content view is inflated once here with no parent; its child views are looked up
        // later in onAttachedToWindow.
        container = (LinearLayout) inflater.inflate(R.layout.dialog_homework_desire, null);
        setContentView(container);

        this.voicePlayer = voicePlayer;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        /*设置自定义位置*/
        DisplayMetrics dm = DisplayHelper.getDisplayMetrics(ctx);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        // Pushes the panel down by a fifth of the screen height; for a 1920 px tall display the
        // top margin is 384 px.
        lp.setMargins(0,(int) (dm.heightPixels*0.2f),0,0);

        /*初始化对应模块*/
        headerView = (RelativeLayout)findViewById(R.id.headerView);

        scrollView = (ScrollView)findViewById(R.id.scrollView);

        clzzIcon = (ImageView)findViewById(R.id.clzzIcon);
        clzzName = (TextView)findViewById(R.id.clzzName);

        teacherName = (TextView)findViewById(R.id.teacherName);
        lessonName = (TextView)findViewById(R.id.lessonName);
        endTs = (TextView)findViewById(R.id.endTs);
        desire_holder = (LinearLayout)findViewById(R.id.desire_holder);

        dialog_close = (ImageView)findViewById(R.id.dialog_close);

        reRender();
    }

    public void reRender(){
        // Nothing is drawn until setup has supplied a response; after setup, reRender can be
        // called again to refresh an attached dialog.
        if(detailResp==null){ return; }

        Glide.with(ctx).load(detailResp.clzzPic).apply(ResConstants.GlideRoundCornerOptions_10).into(clzzIcon);
        clzzName.setText(detailResp.clzzName);
        teacherName.setText(detailResp.teacherString);
        // The publish time is shown followed by a fixed suffix.
        lessonName.setText(detailResp.hwPublishTs+"发布");
        endTs.setText(detailResp.hwSubmitEndTs);

        renderTopicUnits();

        // The close listener is set on every render, and each new one replaces the previous
        // listener.
        reEvent();
    }

    public void reEvent(){
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /*渲染题目单元*/
    public void renderTopicUnits(){
        // A response without a topic clears any units rendered earlier and stops.
        if(detailResp.topic==null){
            desire_holder.removeAllViews();
            return;
        }

        // Each render starts from an empty holder, so a second show or reRender adds nothing twice.
        desire_holder.removeAllViews();
        WLoadingTopic loadingTopic = detailResp.topic;

        if(!StringUtil.isEmpty(loadingTopic.content)){
            TextView txtContentView = new TextView(ctx);
            txtContentView.setText(loadingTopic.content);

            // The 9 mm size is converted to pixels by AutoSizeUtils and passed to setTextSize as
            // pixels.
            int contentTextSize = AutoSizeUtils.mm2px(ctx,9);
            txtContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
            desire_holder.addView(txtContentView);

            // Layout params are read after addView because the holder assigns them then; the 20 mm
            // bottom margin separates the text from the units.
            ViewGroup.MarginLayoutParams contentMlp = (ViewGroup.MarginLayoutParams)txtContentView.getLayoutParams();
            contentMlp.setMargins(0,0,0,AutoSizeUtils.mm2px(ctx,20));

        }

        // Text alone is valid, so a missing or empty unit list ends rendering after the text.
        if(loadingTopic.units==null || loadingTopic.units.size() == 0){ return;}

        for(int i =0;i<loadingTopic.units.size();i++){
            WCommonTopicUnit unit = loadingTopic.units.get(i);
            // 0: picture, 1: video, 2: voice
            switch (unit.type){
                case ResConstants.TopicUnit_Pic:
                    // Each unit inflates its own template and adds it to the holder before its
                    // resource is loaded.
                    View templatePic = inflater.inflate(R.layout.item_tu_pic_hw_channel_view,null);
                    desire_holder.addView(templatePic);

                    CnImage img = templatePic.findViewById(R.id.pic);
                    img.setImageClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview gets a one-item list holding the image URL and its
                            // on-screen rectangle, and index 0 opens that item.
                            List<Pair<String,Rect>> paths = new ArrayList<>();
                            Rect viewRect = new Rect();
                            ImageView imageView = (ImageView)v;
                            imageView.getGlobalVisibleRect(viewRect);
                            paths.add(new Pair<>(img.getImgeUrl(),viewRect));
                            CyEngine.previewImageProp(ctx, paths, 0);
                        }
                    }).load(unit.resId);
                    break;
                case ResConstants.TopicUnit_Video:
                    View templateVideo = inflater.inflate(R.layout.item_tu_video_hw_channel_view,null);
                    desire_holder.addView(templateVideo);

                    CnVideo video = templateVideo.findViewById(R.id.video);
                    video.setVideoClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            previewVideo(video);
                        }
                    }).load(unit.resId);

                    break;
                case ResConstants.TopicUnit_Voice:
                    View templateVoice = inflater.inflate(R.layout.item_tu_voice_hw_channel_view,null);
                    desire_holder.addView(templateVoice);

                    CnVoice voice = templateVoice.findViewById(R.id.voice);
                    voice.setVoiceClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggling goes through the shared player, so the same unit plays or
                            // stops depending on the player's current state.
                            voicePlayer.toggleVoice(voice);
                        }
                    }).load(unit.resId);
                    break;
            }
        }
    }

    /**
     * Only stores the response; nothing is drawn until reRender runs, either on attachment or
     * through an explicit call.
     */
    public void setup(HomeworkDetailResp detailResp){
        this.detailResp = detailResp;
    }

    private void previewVideo(CnVideo video){
        // Only one video preview is open at a time: an earlier one is dismissed before a new one
        // is created.
        if(videoPlayer != null){
            videoPlayer.dismiss();
        }
        // Width and height come from the video's resource properties and default to 0 when a key
        // is missing.
        int w = video.getResPropJsonObj().optInt("w",0);
        int h = video.getResPropJsonObj().optInt("h",0);
        videoPlayer = new CnVideoPlayer(ctx,video.getVideoUrl(),w,h);
        videoPlayer.show();
    }
}
