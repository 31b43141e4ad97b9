/*
 * Opens the one SQLite database behind report storage and wraps insert, update-or-insert, delete
 * and query so that failures come back as sentinel values instead of exceptions. The instance is
 * created on the first getInstance call, using the activity held by UnifyLoginCache. Its
 * constructor creates the heartbeat table when sqlite_master lacks it, rather than in onCreate.
 * updateData falls back to insertData, which gives HeartbeatTable one row per session id.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

public class MDataBaseSQliteHelper extends SQLiteOpenHelper {
    private static final String TAG = "MData-Sqlite";

    private static final int DB_VERSION = 1;
    protected static final String DB_NAME = "MicroSDKReportData.db";

    private static String TABLE_NAME = "";
    private static MDataBaseSQliteHelper instance = null;

    private MDataBaseSQliteHelper() {
        super(UnifyLoginCache.get().getmActivity(), DB_NAME, null, DB_VERSION);
        execSQL();
        Log.i(TAG, "execSQL db: " + DB_NAME);
    }


    /**
     * 创建当前需要的数据表
     */
    private void execSQL() {
        SQLiteDatabase sqLiteDatabase;

        // tabIsExist opens the writable database first, so on a fresh file onCreate has already
        // run and only logged; the table is created here from HeartbeatTable.TABLE_INFO.
        if (!tabIsExist(HeartbeatTable.TABLE_NAME)) {
            sqLiteDatabase = getWritableDatabase();
            sqLiteDatabase.execSQL(HeartbeatTable.TABLE_INFO);
            Log.i(TAG, "execSQL db: " + HeartbeatTable.TABLE_NAME);
        } else {
            Log.i(TAG, "execSQL db: " + HeartbeatTable.TABLE_NAME + ".isExist");
        }

    }

    /**
     * 判断给定的数据表是否存在
     *
     * @param tableName
     */
    public boolean tabIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }

        try {

            // Counts sqlite_master entries of type table with the trimmed name, and any count
            // above zero means present. A null name or any caught exception yields false, which
            // makes execSQL run the create statement.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";

            SQLiteDatabase sqLiteDatabase = getWritableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{tableName.trim()});

            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "tabIsExist.exception >> " + e.getMessage());
        }
        return result;
    }

    /**
     * Builds the shared instance on the first call, taking its context from UnifyLoginCache's
     * activity at that moment; later calls return the same instance.
     */
    public static MDataBaseSQliteHelper getInstance() {
        if (null == instance) {
            instance = new MDataBaseSQliteHelper();
        }
        return instance;
    }


    /**
     * 插入数据
     *
     * @param table          数据库表名称
     * @param nullColumnHack 强制插入null值的数据列的列名
     * @param values         ContentValues key-value数据
     */
    public long insertData(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, -1 when SQLiteDatabase.insert fails without throwing, or 0 when
        // an exception is caught here.
        long result = 0;

        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 更新数据
     *
     * @param table       表名称
     * @param whereClause where 条件
     * @param whereArgs   where 条件参数
     */
    public long updateData(String table, String nullColumnHack, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows updated. When that is zero, or when the update throws, it
        // inserts the same values and returns the insert's result instead. For example, a caller
        // sees 1 after updating one row, or the new id, say 7, after inserting. nullColumnHack is
        // used only by that insert.
        long result = 0;

        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.update(table, values, whereClause, whereArgs);
            Log.i(TAG, "updateData.result " + result);
            if (result <= 0) {
                result = insertData(table, nullColumnHack, values);
                Log.i(TAG, "updateData.insert.result " + result);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
            result = insertData(table, nullColumnHack, values);
            Log.i(TAG, "updateData.Exception.result " + result);
        }
        return result;
    }

    /**
     * 删除数据
     *
     * @param table       表名称
     * @param whereClause where 条件
     * @param whereArgs   where 条件参数
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        // -1 marks a caught exception, keeping it apart from 0, which means no row matched.
        int result = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            result = db.delete(table, whereClause, whereArgs);
            LogUtil.d(TAG, "delete>>" + result);
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Returns null when the query throws; otherwise the caller owns the cursor and must close it.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = getWritableDatabase();
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }


    /**
     * This override and the ones below it that call only super change no SQLiteOpenHelper
     * behaviour.
     */
    @Override
    public String getDatabaseName() {
        return super.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        super.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public void setLookasideConfig(int slotSize, int slotCount) {
        super.setLookasideConfig(slotSize, slotCount);
    }

    @Override
    public void setIdleConnectionTimeout(long idleConnectionTimeoutMs) {
        super.setIdleConnectionTimeout(idleConnectionTimeoutMs);
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    /**
     * Tables are created by execSQL in the constructor, so this only logs when a new database file
     * is made.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(TAG, "onCreate>>");
    }

    /**
     * With DB_VERSION at 1 this is not reached; raising the version would call it and leave
     * existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }
}
