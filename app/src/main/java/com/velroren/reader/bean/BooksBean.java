/*
 * Serializable book record that also serves as a multi-item adapter entry, with getItemType()
 * returning the type given to the constructor. Most catalogue attributes are kept as strings,
 * including counts and price, while bookId and lastChapterId are ints. The three m-prefixed fields
 * are reached through accessors that drop the prefix. toString prints every field.
 */
package com.velroren.reader.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 书籍POJO
 */
public class BooksBean implements MultiItemEntity, Serializable{

    /**
     * Values meant for itemType, with the same codes as in BookList.
     */
    public static final int TEPY_LEVEL = 1;
    public static final int TEPY_VERTICAL = 2;

    /**
     * Set only through the int constructor; the no-argument constructor leaves it at 0.
     */
    private int itemType;
    private String abTag;
    private String author;
    private int bookId;
    private String bookName;
    private String bookStatus;
    private String bookType;
    private String categoryName;
    private String childCategoryId;
    private String collectUrl;
    private String complete_state;
    private String copyBelong;
    private String copyrightCode;
    private String cpBookId;
    private String description;
    private String downCount;
    private String feeUnit;
    private String hitsCount;
    private String keywords;
    private int lastChapterId;
    private String level_code;
    private String parentCategoryId;
    private String picUrl;
    private String price;
    private String producer;
    private String pubType;
    private String putawayDate;
    private String source;
    private String subtitle;
    private String traceId;
    private String valid;
    private String words;
    /**
     * These three fields are reached through getLastOffSet, getChapId and getChapName. Their
     * defaults are 0, 0 and null.
     */
    private int mLastOffSet;
    private int mChapId;
    private String mChapName;

    public int getLastOffSet() {
        return mLastOffSet;
    }

    public void setLastOffSet(int lastOffSet) {
        this.mLastOffSet = lastOffSet;
    }

    public int getChapId() {
        return mChapId;
    }

    public void setChapId(int chapId) {
        this.mChapId = chapId;
    }

    /**
     * Returns null until setChapName has been called, since nothing else assigns mChapName.
     */
    public String getChapName() {
        return mChapName;
    }

    public void setChapName(String chapName) {
        this.mChapName = chapName;
    }

    /**
     * Leaves every field at its default, itemType included, so getItemType() returns 0.
     */
    public BooksBean() {
    }

    /**
     * Meant for TEPY_LEVEL or TEPY_VERTICAL, but any other value is stored unchecked.
     */
    public BooksBean(int itemType) {
        this.itemType = itemType;
    }

    public String getAbTag() {
        return abTag;
    }

    public void setAbTag(String abTag) {
        this.abTag = abTag;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * bookId is an int, unlike cpBookId, which is kept as a String.
     */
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

    public String getChildCategoryId() {
        return childCategoryId;
    }

    public void setChildCategoryId(String childCategoryId) {
        this.childCategoryId = childCategoryId;
    }

    public String getCollectUrl() {
        return collectUrl;
    }

    public void setCollectUrl(String collectUrl) {
        this.collectUrl = collectUrl;
    }

    public String getComplete_state() {
        return complete_state;
    }

    public void setComplete_state(String complete_state) {
        this.complete_state = complete_state;
    }

    public String getCopyBelong() {
        return copyBelong;
    }

    public void setCopyBelong(String copyBelong) {
        this.copyBelong = copyBelong;
    }

    public String getCopyrightCode() {
        return copyrightCode;
    }

    public void setCopyrightCode(String copyrightCode) {
        this.copyrightCode = copyrightCode;
    }

    public String getCpBookId() {
        return cpBookId;
    }

    public void setCpBookId(String cpBookId) {
        this.cpBookId = cpBookId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Counts such as downCount and hitsCount are strings, so callers that need numbers must parse
     * them and handle null or non-numeric text.
     */
    public String getDownCount() {
        return downCount;
    }

    public void setDownCount(String downCount) {
        this.downCount = downCount;
    }

    public String getFeeUnit() {
        return feeUnit;
    }

    public void setFeeUnit(String feeUnit) {
        this.feeUnit = feeUnit;
    }

    public String getHitsCount() {
        return hitsCount;
    }

    public void setHitsCount(String hitsCount) {
        this.hitsCount = hitsCount;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * Defaults to 0 when never set, since it is a primitive int.
     */
    public int getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(int lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getLevel_code() {
        return level_code;
    }

    public void setLevel_code(String level_code) {
        this.level_code = level_code;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * price is likewise a string, stored as given with no format check.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getPubType() {
        return pubType;
    }

    public void setPubType(String pubType) {
        this.pubType = pubType;
    }

    public String getPutawayDate() {
        return putawayDate;
    }

    public void setPutawayDate(String putawayDate) {
        this.putawayDate = putawayDate;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * valid is kept as a String, with no conversion to a boolean.
     */
    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    /**
     * words is a String here, whereas BookChapterBean keeps its word count as an int.
     */
    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    @Override
    public int getItemType() {
        // Returns the constructor's value, or 0 after the no-argument constructor.
        return itemType;
    }

    @Override
    public String toString() {
        // Prints the m-prefixed fields under their field names, for example mChapId=0, not under
        // the accessor names.
        return "BooksBean{" +
                "itemType=" + itemType +
                ", abTag='" + abTag + '\'' +
                ", author='" + author + '\'' +
                ", bookId=" + bookId +
                ", bookName='" + bookName + '\'' +
                ", bookStatus='" + bookStatus + '\'' +
                ", bookType='" + bookType + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", childCategoryId='" + childCategoryId + '\'' +
                ", collectUrl='" + collectUrl + '\'' +
                ", complete_state='" + complete_state + '\'' +
                ", copyBelong='" + copyBelong + '\'' +
                ", copyrightCode='" + copyrightCode + '\'' +
                ", cpBookId='" + cpBookId + '\'' +
                ", description='" + description + '\'' +
                ", downCount='" + downCount + '\'' +
                ", feeUnit='" + feeUnit + '\'' +
                ", hitsCount='" + hitsCount + '\'' +
                ", keywords='" + keywords + '\'' +
                ", lastChapterId=" + lastChapterId +
                ", level_code='" + level_code + '\'' +
                ", parentCategoryId='" + parentCategoryId + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", price='" + price + '\'' +
                ", producer='" + producer + '\'' +
                ", pubType='" + pubType + '\'' +
                ", putawayDate='" + putawayDate + '\'' +
                ", source='" + source + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", traceId='" + traceId + '\'' +
                ", valid='" + valid + '\'' +
                ", words='" + words + '\'' +
                ", mLastOffSet=" + mLastOffSet +
                ", mChapId=" + mChapId +
                ", mChapName='" + mChapName + '\'' +
                '}';
    }
}
