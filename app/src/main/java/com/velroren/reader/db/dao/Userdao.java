package com.velroren.reader.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.velroren.reader.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite access for User rows through the shared DatabaseHelper: addBook inserts one User and
 * queryAllBooks returns every row.
 */
public class Userdao {

    private Dao<User,Integer> mDao;
    private DatabaseHelper mHelper;
    private Context mContext;

    public Userdao(Context context){
        mContext = context;
        try {
            mHelper = DatabaseHelper.getHelper(context);
            mDao = mHelper.getDao(User.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addBook(User user) {
        try {
            mDao.create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<User> queryAllBooks() {
        List<User> list = null;
        try {
            // If the query throws, list stays null, so callers receive null instead of an empty
            // list.
            list = (ArrayList<User>) mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
