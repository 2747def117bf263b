/*
 * Wraps a chapter list and finds a chapter in one of two ways: by chapter id, through a linear
 * scan that returns the first match or null, or by its position in the list.
 */
package com.velroren.reader.bean;

import java.util.List;

public class QReaderChapListInfo {
    private List<ChapterBean> mChapterinfos;

    public List<ChapterBean> getChapterinfos() {
        return mChapterinfos;
    }

    public void setChapterinfos(List<ChapterBean> chapterinfos) {
        this.mChapterinfos = chapterinfos;
    }

    public ChapterBean getByChapterId(int id) {
        for (ChapterBean info : mChapterinfos) {
            if (Integer.valueOf(info.getChapterId()) == id) return info;
        }
        return null;
    }

    public ChapterBean getChapterByListId(int id) {
        // Looks up by position, not by chapter id, and throws IndexOutOfBoundsException for any
        // index outside 0 to size minus 1.
        return mChapterinfos.get(id);
    }

    @Override
    public String toString() {
        return "HReaderAppBook{" +
                "chapterinfo=" + mChapterinfos +
                '}';
    }
}
