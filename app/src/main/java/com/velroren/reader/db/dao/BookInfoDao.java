/*
 * Wraps an ORMLite Dao for BookInfo rows obtained from the shared DatabaseHelper. Create, update
 * and delete calls catch SQLException, print it and return nothing, so callers are not told of a
 * failure. Reads go through queryAllBooks, which orders by id descending. bookExist and
 * getBookInfoByid scan that list for a matching bookId.
 */
package com.velroren.reader.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.velroren.reader.db.DatabaseHelper;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BookInfoDao {

    private Dao<BookInfo, Integer> mDao;
    private DatabaseHelper mHelper;

    public BookInfoDao(Context context) {
        // Exceptions while obtaining the helper or Dao are printed and not rethrown, which leaves
        // mDao unset.
        try {
            mHelper = DatabaseHelper.getHelper(context);
            mDao = mHelper.getDao(BookInfo.class);
            LogUtils.log("dao1111", mDao.getDataClass().getName());
            if (mDao == null) {
                LogUtils.log("dao为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * add
     * @param book
     */
    public void addBook(BookInfo book) {

        try {
            mDao.create(book);
            LogUtils.log("添加书籍2", book.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加List<BookInfo>
     * @param list
     */
    public void addBookList(List<BookInfo> list) {
        try {
            // ORMLite's collection create inserts each element of the list; its returned row count
            // is ignored.
            mDao.create(list);
            LogUtils.log("添加书籍", list.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * del
     * @param book
     */
    public void delBook(BookInfo book) {
        try {
            mDao.delete(book);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * del all
     * @param list
     */
    public void delBookList(List<BookInfo> list) {
        // Deletes one row per element through delBook; an empty list does nothing, and because
        // delBook catches errors, one failed delete does not stop the rest.
        for (int i = 0; i < list.size(); i++) {
            delBook(list.get(i));
        }
    }

    public void delBookById(int bookId) {
        try {
            // Deletes by the Dao's id column, which is not necessarily the bookId that bookExist
            // and getBookInfoByid compare.
            mDao.deleteById(bookId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * update
     * @param book
     */
    public void updateChild(BookInfo book) {
        try {
            LogUtils.log("更新书籍详情", book.toString());
            mDao.update(book);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * query all
     * @return
     */
    public List<BookInfo> queryAllBooks() {
        List<BookInfo> list = new ArrayList<>();
        try {
            QueryBuilder<BookInfo, Integer> builder = mDao.queryBuilder();
            // Sorts by the id column descending, so rows with higher ids come first.
            builder.orderBy("id", false);
            list = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // If the query failed, list is still the empty list it started as.
        LogUtils.log("本地书架", list.toString());
        return list;
    }

    /**
     * query book exist by bookid
     * @param bookId
     * @return
     */
    public boolean bookExist(int bookId) {
        boolean isExist = false;
        // The whole table is queried again for the bound check and for each element read. The loop
        // does not stop at a match and returns true if any row's bookId equals bookId.
        for (int i = 0; i < queryAllBooks().size(); i++) {
            if (queryAllBooks().get(i).getBookId() == bookId) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * get BookInfo by bookid
     * @param bookId
     * @return
     */
    public BookInfo getBookInfoByid(int bookId) {
        BookInfo book = null;
        // When several rows share the bookId, the last match in descending-id order wins. For
        // example, rows with ids 5 and 2 and the same bookId give the row with id 2. Returns null
        // when nothing matches.
        for (int i = 0; i < queryAllBooks().size(); i++) {
            if (queryAllBooks().get(i).getBookId() == bookId) {
                book = queryAllBooks().get(i);
            }
        }
        LogUtils.log("查询到的书籍", String.valueOf(book));
        return book;
    }
}
