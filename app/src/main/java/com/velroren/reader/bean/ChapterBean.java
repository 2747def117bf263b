/*
 * Carries one chapter's numeric ids, name, price and several text values, and moves them between
 * Android components either as a Parcel or through Java serialization. writeToParcel and the
 * Parcel constructor work as one fixed-order pair, and CREATOR is how the platform rebuilds an
 * instance from a Parcel. The no-argument constructor leaves every field at its default of false,
 * 0 or null.
 */
package com.velroren.reader.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Both Parcelable and Serializable, with no serialVersionUID, so Java computes the serialization
 * ID from the class shape; adding, removing or retyping a field makes copies written earlier fail
 * to read back with InvalidClassException.
 */
public class ChapterBean implements Parcelable, Serializable {

    private boolean isChapter;
    private int bookId;
    private int chapterId;
    private String chapterName;
    private String cpChapterId;
    /**
     * Kept as a String, not a boolean, so callers have to compare its text rather than test it as
     * a flag.
     */
    private String isFree;
    private int price;
    private String words;

    /**
     * Reads fields in exactly the order writeToParcel writes them: the chapter flag as a byte, two
     * ints, three strings, one int, one string. A field added or moved in one method must change
     * the same way in the other, or every later value is read from the wrong slot.
     */
    public ChapterBean(Parcel in) {
        this.isChapter = in.readByte() != 0;
        this.bookId = in.readInt();
        this.chapterId = in.readInt();
        this.chapterName = in.readString();
        this.cpChapterId = in.readString();
        this.isFree = in.readString();
        this.price = in.readInt();
        this.words = in.readString();
    }

    public ChapterBean() {
    }

    /**
     * Android finds this public static CREATOR field by name when it unparcels; newArray only
     * allocates, so every slot starts out null.
     */
    public static final Creator<ChapterBean> CREATOR = new Creator<ChapterBean>() {
        @Override
        public ChapterBean createFromParcel(Parcel in) {
            return new ChapterBean(in);
        }

        @Override
        public ChapterBean[] newArray(int size) {
            return new ChapterBean[size];
        }
    };

    public boolean isChapter() {
        return isChapter;
    }

    public void setChapter(boolean chapter) {
        isChapter = chapter;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCpChapterId() {
        return cpChapterId;
    }

    public void setCpChapterId(String cpChapterId) {
        this.cpChapterId = cpChapterId;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    /**
     * Leaves out isChapter, so two beans that differ only in that flag print the same.
     */
    @Override
    public String toString() {
        return "ChapterBean{" +
                "bookId=" + bookId +
                ", chapterId=" + chapterId +
                ", chapterName='" + chapterName + '\'' +
                ", cpChapterId='" + cpChapterId + '\'' +
                ", isFree='" + isFree + '\'' +
                ", price=" + price +
                ", words='" + words + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as byte 1 or 0, and the reader treats any nonzero byte as true; null
        // strings survive the round trip because writeString and readString both carry null.
        dest.writeByte(this.isChapter ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bookId);
        dest.writeInt(this.chapterId);
        dest.writeString(this.chapterName);
        dest.writeString(this.cpChapterId);
        dest.writeString(this.isFree);
        dest.writeInt(this.price);
        dest.writeString(this.words);
    }
}
