/*
 * Serializable record for one chapter entry, holding ids, a sequence number, a word count, a VIP
 * flag and a name, with plain accessors and a toString listing all fields.
 */
package com.velroren.reader.bean;

import java.io.Serializable;

public class BookChapterBean implements Serializable {

    private int chapterId;
    private int num;
    private int words;
    /**
     * Stored as an int, not a boolean, and this class does not limit it to 0 and 1.
     */
    private int is_vip;
    private String chapterName;
    /**
     * Accessed through isChapter() and setChapter(), so its bean property name is chapter.
     */
    private boolean isChapter;

    @Override
    public String toString() {
        return "BookChapterBean{" +
                "chapterId=" + chapterId +
                ", num=" + num +
                ", words=" + words +
                ", is_vip=" + is_vip +
                ", chapterName='" + chapterName + '\'' +
                ", isChapter=" + isChapter +
                '}';
    }

    public boolean isChapter() {
        return isChapter;
    }

    public void setChapter(boolean chapter) {
        isChapter = chapter;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

}
