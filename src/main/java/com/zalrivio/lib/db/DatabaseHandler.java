package com.zalrivio.lib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 支付框架的本地数据库：待提交的订单、已拥有的商品、支付记录（限额用）和短信支付记录。
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "ixlavik_p.db";

    private static final int DB_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE p_orders_to_c (_id INTEGER PRIMARY KEY AUTOINCREMENT, method TEXT, type TEXT, price TEXT, extras TEXT)");
        db.execSQL("CREATE TABLE p_items_pd (_identifier TEXT, _deid TEXT)");
        db.execSQL("CREATE TABLE p_paid_records (_date TEXT, _method INTEGER, _amount_paid REAL)");
        db.execSQL("CREATE TABLE p_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, _code INTEGER, _method INTEGER, _amount REAL, _t INTEGER, _ign INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long insert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    public synchronized Cursor query(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    public synchronized int delete(String table, String where, String[] args) {
        return getWritableDatabase().delete(table, where, args);
    }

    public synchronized void execSql(String sql, Object[] args) {
        if (args == null) {
            getWritableDatabase().execSQL(sql);
        } else {
            getWritableDatabase().execSQL(sql, args);
        }
    }
}
