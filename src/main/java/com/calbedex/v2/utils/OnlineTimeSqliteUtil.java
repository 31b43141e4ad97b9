/*
 * Stores heartbeat session records in the local SQLite database heartbeat_report.db, one row per
 * insert with session id, duration and report text. insertData appends rows, and the delete
 * overloads remove all of a session's rows or only those up to a given duration. getLocalAllData
 * returns every row, and getLocalValidData returns, for each session, the rows with its largest
 * duration. Each method catches and prints exceptions, so a failing database call leaves the data
 * unchanged or yields a shorter list. The table is created on first open; version 1 has no upgrade
 * steps.
 */
package com.calbedex.v2.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedex.v2.model.OnlineTimeSessionBean;

import java.util.ArrayList;

public class OnlineTimeSqliteUtil extends SQLiteOpenHelper {

    private static final int ONLINE_TIME_SQL_VERSION = 1;
    private static final String DB_NAME = "heartbeat_report.db";

    private static String TABLE_NAME = "heartbeat_report_data";
    private static String KEY_INDEX = "id";
    private static String KEY_SESSION_ID = "session_id";
    private static String KEY_DURATION = "session_duration";
    private static String KEY_REPORT_DATA = "update_data";

    /**
     * Only id is unique, so one session id can have many rows with different durations.
     */
    public final String TABLE_INFO = "create table " + TABLE_NAME + "("
            + KEY_INDEX + " integer primary key AUTOINCREMENT, "
            + KEY_SESSION_ID + " text, "
            + KEY_DURATION + " integer, "
            + KEY_REPORT_DATA + " text)";  // 创建表的具体信息

    public OnlineTimeSqliteUtil(Context context) {
        super(context, DB_NAME, null, ONLINE_TIME_SQL_VERSION); // 父类的构造函数
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL(TABLE_INFO);
    }

    /**
     * Each call adds a new row; earlier rows for the same session are kept.
     */
    public void insertData(String sessionId, int duration, String data) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues values = new ContentValues();
            //把数据放到values中
            values.put(KEY_SESSION_ID, sessionId);
            values.put(KEY_DURATION, duration);
            values.put(KEY_REPORT_DATA, data);
            //调用数据库插入操作
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String session_id) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_NAME, KEY_SESSION_ID + "=?", new String[]{session_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The duration is bound as text, but SQLite compares it numerically against the integer
     * column. Example: rows with durations 10, 30 and 60 and delete(s, 30) remove 10 and 30,
     * keeping 60.
     */
    public void delete(String session_id, int duration) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            String deleteStr = KEY_SESSION_ID + "=? and " + KEY_DURATION + "<=?";
            db.delete(TABLE_NAME, deleteStr, new String[]{session_id, "" + duration});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With the null args that getLocalAllData passes, the query has no selection and returns every
     * row.
     */
    public ArrayList<OnlineTimeSessionBean.CacheDataBean> getLocalData(String[] selectionArgs) {
        ArrayList<OnlineTimeSessionBean.CacheDataBean> list = new ArrayList<>();
        try {
            SQLiteDatabase db = getWritableDatabase();
            Cursor cursor = db.query(TABLE_NAME, null, null, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                LogUtil.d("Dsv2Trackstat", "heartbeat.sql.count ==> " + cursor.getCount());
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    // The cursor starts on the first row, so it is advanced only from the second
                    // iteration on.
                    if (i != 0) {
                        cursor.moveToNext();
                    }
                    String sessionId = cursor.getString(cursor.getColumnIndex(KEY_SESSION_ID));
                    String data = cursor.getString(cursor.getColumnIndex(KEY_REPORT_DATA));
                    int duration = cursor.getInt(cursor.getColumnIndex(KEY_DURATION));
                    OnlineTimeSessionBean.CacheDataBean cacheData = new OnlineTimeSessionBean.CacheDataBean();
                    cacheData.sessionId = sessionId;
                    cacheData.duration = duration;
                    cacheData.data = data;
                    list.add(cacheData);
                    LogUtil.d("Dsv2Trackstat", "SQL.DATA ==> sessionId:" + sessionId + ",  duration:" + duration);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d("Dsv2Trackstat", "sql.selectionArgs.count: " + list.size());
        return list;
    }

    public ArrayList<OnlineTimeSessionBean.CacheDataBean> getLocalAllData() {
        return getLocalData(null);
    }

    public ArrayList<OnlineTimeSessionBean.CacheDataBean> getLocalValidData() {
        ArrayList<OnlineTimeSessionBean.CacheDataBean> list = new ArrayList<>();
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The subquery finds each session's largest duration, and the join keeps the rows that
            // equal it. Example: s1 with 10 and 30 and s2 with 5 give s1/30 and s2/5; two rows
            // tied at the maximum are both returned.
            String sql = "select t1.* \n" +
                    "from " + TABLE_NAME + " as t1 ,\n" +
                    " (select t3.*,max(" + KEY_DURATION + ") as maxDuration\n" +
                    "  from " + TABLE_NAME + " as t3 group by " + KEY_SESSION_ID + ") t2\n" +
                    "where t1." + KEY_SESSION_ID + " = t2." + KEY_SESSION_ID + " and t1." + KEY_DURATION + " = t2.maxDuration";
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                OnlineTimeSessionBean.CacheDataBean cacheData = new OnlineTimeSessionBean.CacheDataBean();
                cacheData.sessionId = cursor.getString(cursor.getColumnIndex(KEY_SESSION_ID));
                cacheData.duration = cursor.getInt(cursor.getColumnIndex(KEY_DURATION));
                cacheData.data = cursor.getString(cursor.getColumnIndex(KEY_REPORT_DATA));
                list.add(cacheData);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The schema is at version 1 and nothing is done on upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
