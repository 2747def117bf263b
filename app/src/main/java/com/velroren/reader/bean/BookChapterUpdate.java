package com.velroren.reader.bean;

/** How many chapters a shelf book has gained ("-1" when its chapter list must be fetched again). */
public class BookChapterUpdate {

    private int bookId;
    /**
     * Kept as text, including the "-1" marker; parse it before any arithmetic.
     */
    private String updateCount;

    public int getBookId() {
        return bookId;
    }

    public String getUpdateCount() {
        return updateCount;
    }

    @Override
    public String toString() {
        return "BookChapterUpdate{bookId=" + bookId + ", updateCount='" + updateCount + "'}";
    }
}
