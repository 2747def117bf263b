/*
 * Parses book-store JSON into QReaderBookInfo objects: a list of books, one book, details merged
 * into an existing book, and a chapter download URL. Every book field goes through fill, which
 * keeps the book's current value for any key missing from the JSON. Parse errors are printed and
 * turned into an empty list, the unchanged book or an empty string rather than thrown.
 */
package com.bj.soft.hreader_lib.bookstore;

import android.text.TextUtils;

import com.bj.soft.hreader_lib.bean.QReaderBookInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 书城接口数据的解析。一本书：
 * {"bookId":"1001","bookName":"","author":"","description":"","coverUrl":"","bookType":1,"finishFlag":1,
 * "words":0,"startChapId":1}
 */
public final class QRBookStoreProtocol {

    /** 推荐书籍：书的JSON数组 */
    public static ArrayList<QReaderBookInfo> parserJson2FindBookInfos(String json) {
        ArrayList<QReaderBookInfo> books = new ArrayList<QReaderBookInfo>();
        try {
            // A string that is not a JSON array gives an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject yields null for a non-object element. That case and a missing
                // bookId both come back null and are skipped.
                QReaderBookInfo book = parserJson2BookInfo(array.optJSONObject(i));
                if (book != null) {
                    books.add(book);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return books;
    }

    /** 没有bookId时返回null */
    public static QReaderBookInfo parserJson2BookInfo(JSONObject json) {
        // An empty bookId counts as missing: {"bookId":""} returns null.
        if (json == null || TextUtils.isEmpty(json.optString("bookId", ""))) {
            return null;
        }
        return fill(new QReaderBookInfo(), json);
    }

    /** 书籍详情补全网页传来的书籍信息；无法解析时原样返回 */
    public static QReaderBookInfo parserJson2GetBookInfo(QReaderBookInfo bookInfo, String json) {
        try {
            return fill(bookInfo, new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
            return bookInfo;
        }
    }

    /** 章节内容的下载地址 {"url":"..."} */
    public static String parserChapDownloadURL(String json) {
        try {
            return new JSONObject(json).optString("url", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static QReaderBookInfo fill(QReaderBookInfo book, JSONObject json) {
        // Each field falls back to its current value. For example, {"bookName":"A"} applied to an
        // existing book changes only mBookName.
        book.mBookId = json.optString("bookId", book.mBookId);
        book.mBookName = json.optString("bookName", book.mBookName);
        book.mBookAuthor = json.optString("author", book.mBookAuthor);
        book.mBookDes = json.optString("description", book.mBookDes);
        book.mCoverURL = json.optString("coverUrl", book.mCoverURL);
        book.mBookType = json.optInt("bookType", book.mBookType);
        book.mFinshFlag = json.optInt("finishFlag", book.mFinshFlag);
        book.mWords = json.optLong("words", book.mWords);
        book.mStartChapId = json.optInt("startChapId", book.mStartChapId);
        return book;
    }
}
