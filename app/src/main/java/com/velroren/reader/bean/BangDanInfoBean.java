package com.velroren.reader.bean;

import java.io.Serializable;

/** A book list's name and how many books it holds in all. */
public class BangDanInfoBean implements Serializable {

    private String bangDanName;
    private int bookCount;

    public String getBangDanName() {
        return bangDanName;
    }

    public int getBookCount() {
        return bookCount;
    }

    @Override
    public String toString() {
        // Both fields are printed; a name that was never set shows as null.
        return "BangDanInfoBean{bangDanName='" + bangDanName + "', bookCount=" + bookCount + '}';
    }
}
