/*
 * Stores a single QReaderUserInfo record in the user_info SQLite table reached through
 * QReaderApplication.database, and reads a file under external storage. saveUserInfo first looks
 * the user up with findUserInfo and then inserts or updates by user_id. findFirstUserInfo reads
 * back whichever row the query returns first. The table has to exist, from the statement built by
 * createUserInfoTableSql; otherwise the queries throw, and the catch blocks turn that into null or
 * a printed stack trace. The class also serves as the Date converter in both registries, mapping a
 * Date to its epoch milliseconds as a Long and back.
 */
package com.alipay.userstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.alipay.sdk.app.statistic.ReaderUtils;
import com.bj.soft.hreader_lib.app.QReaderApplication;
import com.bj.soft.hreader_lib.bean.QReaderUserInfo;
import com.bj.soft.hreader_lib.db.TableColumn;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

public class UserInfoStore implements ValueDeserializer , ValueSerializer{

    /**
     * @param sdcardPath path relative to the external storage root
     * @return null if failed to read
     */
    public static String readSdcardFile(String sdcardPath) {
        // Null is returned when storage is not ready, the file does not exist, or anything throws,
        // since the catch block discards the exception.
        String content = null;
        try {
            if (isExternalStorageReady()) {
                File externalRoot = Environment.getExternalStorageDirectory();
                String externalRootPath = externalRoot.getAbsolutePath();
                File sdcardFile = new File(externalRootPath, sdcardPath);
                // The existence check uses the same root and relative path that are then passed
                // separately to readFileText.
                if (sdcardFile.exists()) {
                    content = ReaderUtils.readFileText(externalRootPath, sdcardPath);
                }
            }
        }catch (Exception e){
        }
        return content;
    }

    /**
     * Acts as an upsert keyed on mUserId. Any exception, including a null userInfo, is printed and
     * swallowed, so the caller gets no sign of success or failure.
     */
    public static void saveUserInfo(QReaderUserInfo userInfo) {
        try {
            SQLiteDatabase sqLiteDatabase = QReaderApplication.database.getDatabase();
            ContentValues cv = new ContentValues();


            // findUserInfo returns null both when no row matches and when the query throws, so a
            // failed lookup also leads to the insert branch.
            QReaderUserInfo oldUserinfo = findUserInfo(userInfo.mUserId);
            ReaderUtils.logDebug("debugTest","userinfo:" + oldUserinfo);
            if(oldUserinfo == null){
                //insert

                cv.put("user_id", userInfo.mUserId);
                // The insert writes every field of the object, including add_time; user_path is
                // never written here or in the update branch.
                cv.put("user_status", userInfo.mStatus);
                cv.put("user_name", userInfo.mUserName);
                cv.put("user_pwd", userInfo.mUserPwd);
                cv.put("user_url", userInfo.mHeadUrl);
                cv.put("gender", userInfo.mGender);
                cv.put("age", userInfo.mAge);
                cv.put("user_level", userInfo.mUserLevel);
                cv.put("phone", userInfo.mPhone);
                cv.put("email", userInfo.mEmail);
                cv.put("qq", userInfo.mQQ);
                cv.put("wchat", userInfo.mWChat);
                cv.put("isvip", userInfo.mIsVIP);
                cv.put("vip_expire_date", userInfo.mVipExpireDate);
                cv.put("vip_remain_date", userInfo.mVipRemainDate);
                cv.put("goldcoin1", userInfo.mGoldCoin1);
                cv.put("goldcoin2", userInfo.mGoldCoin2);
                cv.put("is_lqjb", userInfo.mIsLQJB);
                cv.put("lqjb_num", userInfo.mLQNum);
                cv.put("create_time", userInfo.mCreateTime);
                cv.put("add_time", userInfo.mAddTime);
                cv.put("update_time", userInfo.mUpdateTime);
                cv.put("exr1", userInfo.mKeyExR1);
                cv.put("exr2", userInfo.mKeyExR2);
                cv.put("exr3", userInfo.mKeyExR3);
                cv.put("exr4", userInfo.mKeyExR4);
                cv.put("exr5", userInfo.mKeyExR5);
                cv.put("exr6", userInfo.mKeyExR6);
                // SQLiteDatabase.insert returns the new row id, or -1 on error; the value is only
                // logged.
                long uid = sqLiteDatabase.insert("user_info", null, cv);
                ReaderUtils.logDebug("debugTest","insert userinfo:" + uid);
            }else{
                //update
                String whereClause = "user_id=?";
                // Unlike the insert branch, add_time is not put here, so an existing row keeps its
                // stored add_time while update_time is overwritten.
                cv.put("user_id", userInfo.mUserId);
                cv.put("user_status", userInfo.mStatus);
                cv.put("user_name", userInfo.mUserName);
                cv.put("user_pwd", userInfo.mUserPwd);
                cv.put("user_url", userInfo.mHeadUrl);
                cv.put("gender", userInfo.mGender);
                cv.put("age", userInfo.mAge);
                cv.put("user_level", userInfo.mUserLevel);
                cv.put("phone", userInfo.mPhone);
                cv.put("email", userInfo.mEmail);
                cv.put("qq", userInfo.mQQ);
                cv.put("wchat", userInfo.mWChat);
                cv.put("isvip", userInfo.mIsVIP);
                cv.put("vip_expire_date", userInfo.mVipExpireDate);
                cv.put("vip_remain_date", userInfo.mVipRemainDate);
                cv.put("goldcoin1", userInfo.mGoldCoin1);
                cv.put("goldcoin2", userInfo.mGoldCoin2);
                cv.put("is_lqjb", userInfo.mIsLQJB);
                cv.put("lqjb_num", userInfo.mLQNum);
                cv.put("create_time", userInfo.mCreateTime);
                cv.put("update_time", userInfo.mUpdateTime);
                cv.put("exr1", userInfo.mKeyExR1);
                cv.put("exr2", userInfo.mKeyExR2);
                cv.put("exr3", userInfo.mKeyExR3);
                cv.put("exr4", userInfo.mKeyExR4);
                cv.put("exr5", userInfo.mKeyExR5);
                cv.put("exr6", userInfo.mKeyExR6);
                // update changes every row whose user_id matches and returns that count; the
                // schema has no unique constraint on user_id, so uniqueness rests on this
                // lookup-before-insert logic.
                int uid = sqLiteDatabase.update("user_info", cv, whereClause,
                        new String[]{String.valueOf(userInfo.mUserId)});
                ReaderUtils.logDebug("debugTest","insertOrUpdate userinfo:" + uid);

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks if the external memory is available, i.e. card inserted and mounted.
     *
     * @return true if available; false otherwise.
     */
    public static boolean isExternalStorageReady() {
        // Read-only mounted storage also counts as ready, which is enough for readSdcardFile since
        // it only reads.
        final String status = Environment.getExternalStorageState();
        boolean result = (status != null && status.length() > 0
            && (status.equals(Environment.MEDIA_MOUNTED) || status
            .equals(Environment.MEDIA_MOUNTED_READ_ONLY)) && Environment
            .getExternalStorageDirectory() != null);
        return result;
    }

    /**
     * Returns the first row matching userID, or null when none matches or on any error.
     * String.valueOf turns a null userID into the text "null", which is then matched literally.
     */
    private static QReaderUserInfo findUserInfo(String userID){
        QReaderUserInfo userInfo = null;
        SQLiteDatabase sqLiteDatabase = QReaderApplication.database.getDatabase();
        Cursor cursor = null;
        try {
            String whereClause = "user_id=?";
            cursor = sqLiteDatabase.query("user_info",null,whereClause,
                    new String[]{String.valueOf(userID)},null,null,null);
            if (cursor!= null && cursor.getCount()>0){
                // A fresh cursor sits before the first row, so this single moveToNext lands on the
                // first match; any further matching rows are ignored.
                if (cursor.moveToNext()) {
                    userInfo = new QReaderUserInfo();
                    // getColumnIndex gives -1 for a missing column, and reading index -1 throws;
                    // the catch below turns that into a null result.
                    userInfo.mUserId = cursor.getString(cursor.getColumnIndex("user_id"));
                    userInfo.mStatus = cursor.getInt(cursor.getColumnIndex("user_status"));
                    userInfo.mUserName = cursor.getString(cursor.getColumnIndex("user_name"));
                    userInfo.mUserPwd = cursor.getString(cursor.getColumnIndex("user_pwd"));
                    userInfo.mHeadUrl = cursor.getString(cursor.getColumnIndex("user_url"));
                    userInfo.mGender = cursor.getInt(cursor.getColumnIndex("gender"));
                    userInfo.mAge = cursor.getInt(cursor.getColumnIndex("age"));
                    userInfo.mUserLevel = cursor.getInt(cursor.getColumnIndex("user_level"));
                    userInfo.mPhone = cursor.getString(cursor.getColumnIndex("phone"));
                    userInfo.mEmail = cursor.getString(cursor.getColumnIndex("email"));
                    userInfo.mQQ = cursor.getString(cursor.getColumnIndex("qq"));
                    userInfo.mWChat = cursor.getString(cursor.getColumnIndex("wchat"));
                    userInfo.mIsVIP = cursor.getInt(cursor.getColumnIndex("isvip"));

                    // vip_expire_date is stored and read as text while vip_remain_date is an
                    // integer, matching the column types in createUserInfoTableSql.
                    userInfo.mVipExpireDate = cursor.getString(cursor.getColumnIndex("vip_expire_date"));

                    userInfo.mVipRemainDate = cursor.getInt(cursor.getColumnIndex("vip_remain_date"));

                    userInfo.mGoldCoin1 = cursor.getInt(cursor.getColumnIndex("goldcoin1"));

                    userInfo.mGoldCoin2 = cursor.getInt(cursor.getColumnIndex("goldcoin2"));

                    userInfo.mIsLQJB = cursor.getInt(cursor.getColumnIndex("is_lqjb"));

                    userInfo.mLQNum = cursor.getInt(cursor.getColumnIndex("lqjb_num"));

                    userInfo.mCreateTime = cursor.getString(cursor.getColumnIndex("create_time"));

                    userInfo.mAddTime = cursor.getString(cursor.getColumnIndex("add_time"));

                    userInfo.mUpdateTime = cursor.getString(cursor.getColumnIndex("update_time"));
                    userInfo.mKeyExR1 = cursor.getString(cursor.getColumnIndex("exr1"));
                    userInfo.mKeyExR2 = cursor.getString(cursor.getColumnIndex("exr2"));
                    userInfo.mKeyExR3 = cursor.getString(cursor.getColumnIndex("exr3"));
                    userInfo.mKeyExR4 = cursor.getString(cursor.getColumnIndex("exr4"));
                    userInfo.mKeyExR5 = cursor.getString(cursor.getColumnIndex("exr5"));
                    userInfo.mKeyExR6 = cursor.getString(cursor.getColumnIndex("exr6"));



                }
            }
        } catch (Exception ex) {
            // Resetting to null discards a partly filled object, so callers see either a complete
            // record or null.
            ex.printStackTrace();
            userInfo = null;
        }finally {
            // Closing in finally releases the cursor on both the normal and the exception path; a
            // failure while closing is only printed.
            if (cursor!=null){
                try {
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return userInfo;
    }

    /**
     * Builds "create table if not exists user_info (_id integer primary key autoincrement,user_id
     * text,...,exr6 text);" with the same loop as the auto_info builder. It declares user_path,
     * which the save and read methods never touch.
     */
    public static String createUserInfoTableSql() {
        ArrayList<TableColumn> columnList = new ArrayList<>();
        columnList.add(new TableColumn("_id", "integer primary key autoincrement"));
        columnList.add(new TableColumn("user_id", "text"));
        columnList.add(new TableColumn("user_status", "integer"));
        columnList.add(new TableColumn("user_name", "text"));
        columnList.add(new TableColumn("user_pwd", "text"));
        columnList.add(new TableColumn("user_url", "text"));
        columnList.add(new TableColumn("user_path", "text"));
        columnList.add(new TableColumn("gender", "integer"));
        columnList.add(new TableColumn("age", "integer"));
        columnList.add(new TableColumn("user_level", "integer"));
        columnList.add(new TableColumn("phone", "text"));
        columnList.add(new TableColumn("email", "text"));
        columnList.add(new TableColumn("qq", "text"));
        columnList.add(new TableColumn("wchat", "text"));
        columnList.add(new TableColumn("isvip", "integer"));
        columnList.add(new TableColumn("vip_expire_date", "text"));
        columnList.add(new TableColumn("vip_remain_date", "integer"));
        columnList.add(new TableColumn("goldcoin1", "integer"));
        columnList.add(new TableColumn("goldcoin2", "integer"));
        columnList.add(new TableColumn("is_lqjb", "integer"));
        columnList.add(new TableColumn("lqjb_num", "integer"));
        columnList.add(new TableColumn("create_time", "text"));
        columnList.add(new TableColumn("add_time", "text"));
        columnList.add(new TableColumn("update_time", "text"));
        columnList.add(new TableColumn("exr1", "text"));
        columnList.add(new TableColumn("exr2", "text"));
        columnList.add(new TableColumn("exr3", "text"));
        columnList.add(new TableColumn("exr4", "text"));
        columnList.add(new TableColumn("exr5", "text"));
        columnList.add(new TableColumn("exr6", "text"));
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists ").append("user_info").append(" (");
        final int size = columnList.size();
        for (int i = 0; i < size; i++) {
            TableColumn column = columnList.get(i);
            if (column != null) {
                sb.append(column.name).append(" ").append(column.type);
                // The comma goes after each column except the last, so the statement stays valid.
                if (i != size - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * Reads the first row of an unfiltered, unordered query, so "first" is whatever row SQLite
     * returns first, usually the earliest stored one though no ORDER BY guarantees it. Null comes
     * back for an empty table or on any error. The field mapping is the same as in findUserInfo.
     */
    public static QReaderUserInfo findFirstUserInfo() {
        QReaderUserInfo userInfo = null;
        SQLiteDatabase sqLiteDatabase = QReaderApplication.database.getDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.query("user_info",null,null,null,null,null,null);
            // getCount() > 0 guards the empty-table case so no object is created for it.
            if (cursor!= null && cursor.getCount()>0){
                if (cursor.moveToNext()) {
                    userInfo = new QReaderUserInfo();
                    userInfo.mUserId = cursor.getString(cursor.getColumnIndex("user_id"));
                    userInfo.mStatus = cursor.getInt(cursor.getColumnIndex("user_status"));
                    userInfo.mUserName = cursor.getString(cursor.getColumnIndex("user_name"));
                    userInfo.mUserPwd = cursor.getString(cursor.getColumnIndex("user_pwd"));
                    userInfo.mHeadUrl = cursor.getString(cursor.getColumnIndex("user_url"));
                    userInfo.mGender = cursor.getInt(cursor.getColumnIndex("gender"));
                    userInfo.mAge = cursor.getInt(cursor.getColumnIndex("age"));
                    userInfo.mUserLevel = cursor.getInt(cursor.getColumnIndex("user_level"));
                    userInfo.mPhone = cursor.getString(cursor.getColumnIndex("phone"));
                    userInfo.mEmail = cursor.getString(cursor.getColumnIndex("email"));
                    userInfo.mQQ = cursor.getString(cursor.getColumnIndex("qq"));
                    userInfo.mWChat = cursor.getString(cursor.getColumnIndex("wchat"));
                    userInfo.mIsVIP = cursor.getInt(cursor.getColumnIndex("isvip"));

                    userInfo.mVipExpireDate = cursor.getString(cursor.getColumnIndex("vip_expire_date"));

                    userInfo.mVipRemainDate = cursor.getInt(cursor.getColumnIndex("vip_remain_date"));

                    userInfo.mGoldCoin1 = cursor.getInt(cursor.getColumnIndex("goldcoin1"));

                    userInfo.mGoldCoin2 = cursor.getInt(cursor.getColumnIndex("goldcoin2"));

                    userInfo.mIsLQJB = cursor.getInt(cursor.getColumnIndex("is_lqjb"));

                    userInfo.mLQNum = cursor.getInt(cursor.getColumnIndex("lqjb_num"));

                    userInfo.mCreateTime = cursor.getString(cursor.getColumnIndex("create_time"));

                    userInfo.mAddTime = cursor.getString(cursor.getColumnIndex("add_time"));

                    userInfo.mUpdateTime = cursor.getString(cursor.getColumnIndex("update_time"));
                    userInfo.mKeyExR1 = cursor.getString(cursor.getColumnIndex("exr1"));
                    userInfo.mKeyExR2 = cursor.getString(cursor.getColumnIndex("exr2"));
                    userInfo.mKeyExR3 = cursor.getString(cursor.getColumnIndex("exr3"));
                    userInfo.mKeyExR4 = cursor.getString(cursor.getColumnIndex("exr4"));
                    userInfo.mKeyExR5 = cursor.getString(cursor.getColumnIndex("exr5"));
                    userInfo.mKeyExR6 = cursor.getString(cursor.getColumnIndex("exr6"));



                }
            }
        } catch (Exception ex) {
            // As in findUserInfo, an exception part-way through the field reads yields null rather
            // than a half-filled object.
            ex.printStackTrace();
            userInfo = null;
        }finally {
            if (cursor!=null){
                try {
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return userInfo;
    }



    @Override
    public final Object serialize(Object javaBean) {
        // Returns epoch milliseconds boxed as a Long, e.g. new Date(0) serializes to 0.
        Date date = (Date) javaBean;
        return date.getTime();
    }

    @Override
    public final Object deserialize(Object json, Type targetType) {
        // json must be a java.lang.Long; any other Number type fails this cast, and null fails on
        // unboxing. Example: 86400000L gives the Date one day after the epoch.
        Long timeInLong = (Long) json;
        Date date = new Date(timeInLong);
        return date;
    }

    @Override
    public final boolean supports(Class clazz) {
        // Accepts Date and any subclass of it, so those values also reach this converter before
        // later entries in either registry.
        if (Date.class.isAssignableFrom(clazz)) {
            return true;
        } else {
            return false;
        }
    }


}
