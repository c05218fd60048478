/*
 * Wraps a WCommonTopicUnit for a multi-type list, reporting the unit's type as the item view type
 * so each unit gets the layout registered for its kind.
 */
package com.alreza.dolearn.flow.arrange_homework.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alreza.util.element.interact.topic.WCommonTopicUnit;

public class AdtTopicUnit implements MultiItemEntity {

    private WCommonTopicUnit unit;

    public AdtTopicUnit(WCommonTopicUnit unit) {
        this.unit = unit;
    }

    @Override
    public int getItemType() {
        return unit.type;
    }

    public WCommonTopicUnit getUnit() {
        return unit;
    }
}
