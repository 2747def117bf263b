/*
 * SQLite helper for the reader's single database file at version 1. getInstance hands out one
 * helper per application context, getDatabase opens it writable, and onCreate builds the four
 * tables on first open. Three create statements come from ReaderUtils, UserInfoStore and
 * TradeInfoStore; the last-read table is declared here.
 */
package com.bj.soft.hreader_lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.alipay.userstore.TradeInfoStore;
import com.alipay.userstore.UserInfoStore;

/**
 * 阅读器数据库：书架(book)、用户(user_info)、自动购买(auto_info)和最近阅读(book_lastread)四张表
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "hreader.db";
    private static final int DB_VERSION = 1;

    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /** One helper for each application object, so a restarted application opens its database again. */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Comparing against the application context means a call with an activity still reuses the
        // helper, while a new Application object gets a new one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ReaderUtils.getCreateBookTableSql());
        db.execSQL(UserInfoStore.createUserInfoTableSql());
        db.execSQL(TradeInfoStore.createAutoInfoTableSql());
        // create table if not exists keeps this statement harmless if the table is already there.
        db.execSQL("create table if not exists book_lastread (_id integer primary key autoincrement,"
                + "book_id text,chap_id integer,last_offset integer,chap_file_name text,chap_name text,"
                + "up_time integer,exr1 text,exr2 text,exr3 text);");
    }

    /**
     * Empty at version 1; raising DB_VERSION with this left empty leaves existing tables as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
