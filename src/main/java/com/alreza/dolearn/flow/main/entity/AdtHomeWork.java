/*
 * Wraps a WHomeworkChannel as a section list entry: a header row built from text, or a content row
 * holding the channel.
 */
package com.alreza.dolearn.flow.main.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.alreza.coop.wild.vo.fe.train.WHomeworkChannel;

public class AdtHomeWork extends SectionEntity<WHomeworkChannel> {
    public AdtHomeWork(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public AdtHomeWork(WHomeworkChannel t) {
        super(t);
    }
}
