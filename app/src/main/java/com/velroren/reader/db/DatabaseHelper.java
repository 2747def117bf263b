/*
 * OrmLite open helper kept as one static instance: getHelper builds it on the application context,
 * onCreate makes both tables the first time the database is opened, and onUpgrade does nothing.
 */
package com.velroren.reader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.velroren.reader.db.bean.BookInfo;
import com.velroren.reader.db.bean.FindHistoryBean;

import java.sql.SQLException;

/** The app's database: the shelf (BookInfo) and the search history (FindHistoryBean). */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "reader.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper instance;
    private final Context context;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /** One helper for the running application. */
    public static synchronized DatabaseHelper getHelper(Context context) {
        // Also rebuilds when the held context is not the current application context; any Context
        // may be passed, since only its application context is kept.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, BookInfo.class);
            TableUtils.createTable(connectionSource, FindHistoryBean.class);
        } catch (SQLException e) {
            // Wraps the checked SQLException so that a failed table creation stops the open
            // instead of leaving a database without its tables.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empty, so opening with a higher DATABASE_VERSION keeps the old tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
