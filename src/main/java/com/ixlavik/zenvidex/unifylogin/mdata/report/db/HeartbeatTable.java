/*
 * Keeps heartbeat report entries in a local SQLite table keyed by session id, and reads and
 * removes them for reporting. writeToSqlite does an update-or-insert through the shared
 * MDataBaseSQliteHelper instance. query hands back up to five stored report JSON objects, and
 * delete(JSONArray) removes rows whose stored report text matches exactly. Results reach the
 * caller through callbacks invoked on the calling thread.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.mdata.bean.report.HeartbeatBean;
import com.ixlavik.zenvidex.unifylogin.mdata.report.ReportHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeartbeatTable {
    private static final String TAG = "MData-Sqlite-heartbeat";

    protected static String TABLE_NAME = "heartbeat";
    private static String KEY_INDEX = "id";
    private static String KEY_SESSION_ID = "session_id";
    private static String KEY_SESSION_DRUATION = "druation";
    private static String KEY_SESSION_DATA = "report_data";

    /**
     * Schema run by MDataBaseSQliteHelper when the table is missing; id is assigned by SQLite and
     * the other three columns have text affinity.
     */
    public static final String TABLE_INFO =
            "create table " + TABLE_NAME + "(" +
                    KEY_INDEX + " integer primary key AUTOINCREMENT, " +
                    KEY_SESSION_DATA + " text," +
                    KEY_SESSION_ID + " text," +
                    KEY_SESSION_DRUATION + " text" +
                    ")";


    /**
     * Updates the row whose session id equals bean.param, or inserts one if none matched. The
     * callback gets true when the result is at least 1, which is the changed-row count for an
     * update or the new row id for an insert, and false for 0 or -1.
     */
    public static void writeToSqlite(HeartbeatBean bean, ReportHelper.CommonBooleanCallback callback) {
        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_SESSION_ID, bean.param);
        initialValues.put(KEY_SESSION_DRUATION, bean.value);
        initialValues.put(KEY_SESSION_DATA, bean.getReportParams());

        long result = MDataBaseSQliteHelper.getInstance().updateData(TABLE_NAME, null, initialValues, KEY_SESSION_ID + "=?", new String[]{bean.param});

        Log.i(TAG, "writeToSqlite == " + bean.param + ": " + bean.value + " ==> " + result);
        if (callback != null) {
            callback.onResult(result < 1 ? false : true);
        }
    }

    /**
     * Removes every row stored for bean.param; the deleted count is only logged, not returned.
     */
    public static void delete(HeartbeatBean bean) {
        int result = MDataBaseSQliteHelper.getInstance().delete(TABLE_NAME, KEY_SESSION_ID + "=?", new String[]{bean.param});

        Log.i(TAG, "delete == " + bean.param + ": " + result);
    }


    /**
     * A row is removed only when its report_data text equals json.toString() exactly. An exception
     * stops the loop and leaves later entries in place. The callback then gets false unless every
     * entry deleted at least one row, and an empty array reports true.
     */
    public static void delete(JSONArray array, ReportHelper.CommonBooleanCallback callback) {
        int i = 0;
        int deleted = 0;
        try {
            for (; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);

                int result = MDataBaseSQliteHelper.getInstance().delete(TABLE_NAME, KEY_SESSION_DATA + "=?", new String[]{json.toString()});
                if (result > 0) {
                    deleted++;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "delete>> JSONArray to List error: " + e.getMessage());
        }
        if (callback != null) {
            callback.onResult(deleted == array.length() ? true : false);
        }
    }

    public static void query(ReportHelper.CommonListCallback callback) {
        Log.i(TAG, "query start.");

        // Groups rows by session id and limits the result to five, so at most five rows come back,
        // one per session id. No order is given, so SQLite decides which groups are chosen and
        // which row represents each.
        Cursor cursor = MDataBaseSQliteHelper.getInstance().query(TABLE_NAME, null, null, null, KEY_SESSION_ID, null, null, "5");

        if (cursor == null) {
            if (callback != null) {
                callback.onResult(new JSONArray());
            }
            return;
        }

        JSONArray result = new JSONArray();
        Log.i(TAG, "query.. sqlite.getCount>> " + cursor.getCount());
        // Rows whose report data fails to parse as JSON are logged and skipped, so the array can
        // be shorter than the cursor count.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                if (i != 0) {
                    cursor.moveToNext();
                }
                try {
                    String sessionId = cursor.getString(cursor.getColumnIndex(KEY_SESSION_ID));
                    String druation = cursor.getString(cursor.getColumnIndex(KEY_SESSION_DRUATION));
                    String eventData = cursor.getString(cursor.getColumnIndex(KEY_SESSION_DATA));
                    JSONObject jsonObject = new JSONObject(eventData);
                    result.put(jsonObject);
                } catch (Exception e) {
                    Log.e(TAG, "query error" + e.getMessage());
                }
            }
        }
        cursor.close();
        if (callback != null) {
            callback.onResult(result);
        }
    }

}
