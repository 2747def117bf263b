package com.chad.library.adapter.base.entity;

/** Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (not served by a registry). */
public interface MultiItemEntity {
    int getItemType();
}
