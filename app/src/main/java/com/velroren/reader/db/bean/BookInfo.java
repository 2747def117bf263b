/*
 * Maps each annotated field to a column of the book_info table through OrmLite and is read back
 * the same way. id is the row key the database fills in, while select is not a column and lives
 * only in memory. Being Serializable, one object can be put whole into a Bundle or Intent.
 */
package com.velroren.reader.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A book on the shelf and where its reading stands: the chapter and the offset in it. flagUpdate is
 * the number of new chapters the server reported (-1: its chapter list must be fetched again).
 */
@DatabaseTable(tableName = "book_info")
public class BookInfo implements Serializable {

    /**
     * Assigned by the database on insert; a new object holds 0 until OrmLite creates its row and
     * writes the key back, and setId lets an update name an existing row.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    /**
     * Columns take the field names, since no columnName is given here; renaming a field changes
     * its column, and with DATABASE_VERSION 1 and an empty onUpgrade an existing table would not
     * gain the new one.
     */
    @DatabaseField
    private int bookId;
    @DatabaseField
    private String bookName;
    @DatabaseField
    private String author;
    @DatabaseField
    private String picUrl;
    @DatabaseField
    private String bookStatus;
    @DatabaseField
    private String bookType;
    @DatabaseField
    private String categoryName;
    @DatabaseField
    private String complete_state;
    @DatabaseField
    private int lastChapterId;
    @DatabaseField
    private int chapId;
    @DatabaseField
    private String chapName;
    /**
     * Stored with the book, so the reading position is kept across app restarts along with chapId
     * and chapName.
     */
    @DatabaseField
    private int lastOffSet;
    /**
     * An int despite the is-prefixed getter isFlagUpdate, so callers compare numbers rather than
     * test a boolean.
     */
    @DatabaseField
    private int flagUpdate;
    /** Chosen in the shelf's edit mode; not stored. */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getComplete_state() {
        return complete_state;
    }

    public void setComplete_state(String complete_state) {
        this.complete_state = complete_state;
    }

    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public int getChapId() {
        return chapId;
    }

    public void setChapId(int chapId) {
        this.chapId = chapId;
    }

    public String getChapName() {
        return chapName;
    }

    public void setChapName(String chapName) {
        this.chapName = chapName;
    }

    public int getLastOffSet() {
        return lastOffSet;
    }

    public void setLastOffSet(int lastOffSet) {
        this.lastOffSet = lastOffSet;
    }

    public int isFlagUpdate() {
        return flagUpdate;
    }

    public void setFlagUpdate(int flagUpdate) {
        this.flagUpdate = flagUpdate;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only this object; the value is lost whenever the row is read again from the table,
     * because select is not stored.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Leaves out author, picUrl, bookStatus, bookType, categoryName, complete_state and
        // select.
        return "BookInfo{id=" + id + ", bookId=" + bookId + ", bookName='" + bookName + "', chapId=" + chapId
                + ", chapName='" + chapName + "', lastChapterId=" + lastChapterId + ", lastOffSet=" + lastOffSet
                + ", flagUpdate=" + flagUpdate + '}';
    }
}
