package com.calbedex.v2.odr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.utils.ReportLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 离线上报库 skynetreport.db 的读写；asyn* 方法在库自己的线程上执行，按提交顺序。
 */
public class ServiceDB {

    private static final String TAG = "SkynetReport_ServiceDB";

    /**
     * 一次查询取出的最多记录数，其余的等这一批处理完再取
     */
    private static final int QUERY_LIMIT = 50;

    public interface QueryResult {
        /**
         * @param isFinishAll 是否已取出全部记录
         * @param count       本次取出的记录数
         */
        void onQueryFinish(boolean isFinishAll, int count);

        void onQueryResult(ReportTask task);
    }

    public interface DeleteResult {
        void onDeleteFinished(ReportTask task);
    }

    public interface UpdateResult {
        void onUpdated(ReportTask task);
    }

    private ReportDBHelper mDbHelper;
    private final ExecutorService mDbThread = Executors.newSingleThreadExecutor();

    public void initialize(Context context) {
        mDbHelper = new ReportDBHelper(context);
        mDbHelper.setDbHandler(this);
    }

    /**
     * 写入一条记录，并把记录 id 设到 task 上
     */
    public synchronized void insertSyn(ReportTask task) {
        try {
            ContentValues values = new ContentValues();
            values.put("report_count", task.getReportCount());
            values.put("http_request_head", task.getRequestHead());
            values.put("http_request_params", task.getRequestParams());
            values.put("method", task.getMethod());
            values.put("url", task.getUrl());
            long id = mDbHelper.getWritableDatabase().insert(ReportDBHelper.TABLE_NAME, null, values);
            task.setRecordId((int) id);
            ReportLogUtils.i(TAG, "insert record " + id);
        } catch (Exception e) {
            ReportLogUtils.i(TAG, "insert failed: " + e);
        }
    }

    public void asynInsert(final ReportTask task) {
        mDbThread.execute(new Runnable() {
            @Override
            public void run() {
                insertSyn(task);
            }
        });
    }

    public synchronized void deleteReportRecord(int id) {
        try {
            mDbHelper.getWritableDatabase().delete(ReportDBHelper.TABLE_NAME, "_id=?", new String[]{String.valueOf(id)});
            ReportLogUtils.i(TAG, "delete record " + id);
        } catch (Exception e) {
            ReportLogUtils.i(TAG, "delete failed: " + e);
        }
    }

    public void asynDeleteReportRecord(final ReportTask task, final DeleteResult result) {
        mDbThread.execute(new Runnable() {
            @Override
            public void run() {
                deleteReportRecord(task.getRecordId());
                if (result != null) {
                    result.onDeleteFinished(task);
                }
            }
        });
    }

    /**
     * 上报次数加一
     */
    public void asynUpdateReportRecord(final ReportTask task, final UpdateResult result) {
        mDbThread.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ServiceDB.this) {
                    try {
                        task.setReportCount(task.getReportCount() + 1);
                        ContentValues values = new ContentValues();
                        values.put("report_count", task.getReportCount());
                        mDbHelper.getWritableDatabase().update(ReportDBHelper.TABLE_NAME, values, "_id=?",
                                new String[]{String.valueOf(task.getRecordId())});
                    } catch (Exception e) {
                        ReportLogUtils.i(TAG, "update failed: " + e);
                    }
                }
                if (result != null) {
                    result.onUpdated(task);
                }
            }
        });
    }

    public void asynQueryReportRecord(final QueryResult result) {
        mDbThread.execute(new Runnable() {
            @Override
            public void run() {
                synQueryReportRecord(result);
            }
        });
    }

    /**
     * 取出最早的一批记录：先回调 onQueryFinish（数量），再逐条回调 onQueryResult
     */
    public void synQueryReportRecord(QueryResult result) {
        List<ReportTask> tasks = new ArrayList<ReportTask>();
        long total = 0;
        synchronized (this) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                total = DatabaseUtils.queryNumEntries(db, ReportDBHelper.TABLE_NAME);
                cursor = db.query(ReportDBHelper.TABLE_NAME, null, null, null, null, null, "_id", String.valueOf(QUERY_LIMIT));
                while (cursor.moveToNext()) {
                    ReportTask task = new ReportTask();
                    task.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                    task.setReportCount(cursor.getInt(cursor.getColumnIndexOrThrow("report_count")));
                    task.setRequestHead(cursor.getString(cursor.getColumnIndexOrThrow("http_request_head")));
                    task.setRequestParams(cursor.getString(cursor.getColumnIndexOrThrow("http_request_params")));
                    task.setMethod(cursor.getString(cursor.getColumnIndexOrThrow("method")));
                    task.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                    tasks.add(task);
                }
            } catch (Exception e) {
                ReportLogUtils.i(TAG, "query failed: " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        ReportLogUtils.i(TAG, "query " + tasks.size() + " of " + total + " records");
        result.onQueryFinish(tasks.size() >= total, tasks.size());
        for (ReportTask task : tasks) {
            result.onQueryResult(task);
        }
    }

    /**
     * 库版本升级：表结构只有一个版本，记录原样保留
     */
    public void onDbUpgrade() {
        ReportLogUtils.i(TAG, "report.db upgraded, records kept");
    }

    /**
     * 关闭数据库连接（再次读写时重新打开）
     */
    public synchronized void stop() {
        mDbHelper.close();
    }
}
