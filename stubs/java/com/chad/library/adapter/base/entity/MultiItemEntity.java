package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity: a row that names its own view
 * type, which the multi-item adapters use to pick the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
