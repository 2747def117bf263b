/*
 * Serializable list entry for a multi-item RecyclerView adapter, holding a BangDanInfoBean and a
 * list of BooksBean with plain accessors.
 */
package com.velroren.reader.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍列表POJO，包含排行和榜单数据
 */

public class BookList implements MultiItemEntity, Serializable {

    /**
     * Type codes for getItemType(); the names are kept as spelled.
     */
    public static final int TEPY_LEVEL = 1;
    public static final int TEPY_VERTICAL = 2;

    /**
     * No setter or constructor assigns this field, so an instance made with new reports 0, which
     * matches neither constant.
     */
    private int itemType;
    private BangDanInfoBean bangDanInfo;
    private List<BooksBean> books;

    public BangDanInfoBean getBangDanInfo() {
        return bangDanInfo;
    }

    public void setBangDanInfo(BangDanInfoBean bangDanInfo) {
        this.bangDanInfo = bangDanInfo;
    }

    public List<BooksBean> getBooks() {
        return books;
    }

    public void setBooks(List<BooksBean> books) {
        this.books = books;
    }

    @Override
    public int getItemType() {
        // BaseRecyclerViewAdapterHelper's multi-item adapters call this to choose the layout for
        // the entry.
        return itemType;
    }

    @Override
    public String toString() {
        return "BookList{" +
                "itemType=" + itemType +
                ", bangDanInfo=" + bangDanInfo +
                ", books=" + books +
                '}';
    }
}
