package com.velroren.reader.bean;

/** Where one chapter's text file can be downloaded, with the chapter's own details. */
public class BookChapterRead {

    /**
     * A String here, while ChapterBean holds chapterId as an int.
     */
    private String chapterId;
    private String chapterUrl;
    /**
     * The package's Parcelable ChapterBean, not the nested type in ChapterOrderInfoBean.
     */
    private ChapterBean chapterInfo;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterUrl() {
        return chapterUrl;
    }

    public ChapterBean getChapterInfo() {
        return chapterInfo;
    }

    @Override
    public String toString() {
        return "BookChapterRead{chapterId='" + chapterId + "', chapterUrl='" + chapterUrl + "', chapterInfo="
                + chapterInfo + '}';
    }
}
