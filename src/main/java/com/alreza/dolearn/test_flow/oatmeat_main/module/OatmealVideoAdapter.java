/*
 * Lists video URLs as titled rows and shows a playing tag on the single row whose position equals
 * playingIdx.
 */
package com.alreza.dolearn.test_flow.oatmeat_main.module;

import android.support.annotation.Nullable;

import com.alreza.dolearn.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 视频地址列表，一行一个；正在播放的一行显示"播放中"。
 */
public class OatmealVideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * -1 matches no position, so no row shows the tag until a video is chosen.
     */
    private int playingIdx = -1;

    public OatmealVideoAdapter(@Nullable List<String> data) {
        super(R.layout.item_oatmeal_video, data);
    }

    public void setPlayingIdx(int playingIdx) {
        this.playingIdx = playingIdx;
        // Every row is rebound so the tag leaves the old row as well as appearing on the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int idx = helper.getLayoutPosition();
        // Titles are one-based: the row at position 0 reads "视频1".
        helper.setText(R.id.videoTitle, "视频" + (idx + 1));
        helper.setText(R.id.videoUrl, item);
        helper.setVisible(R.id.playingTag, idx == playingIdx);
    }
}
