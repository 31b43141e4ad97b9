/*
 * SQLiteOpenHelper for a one-table SQLite database of pending reports, with one row per request
 * holding its report count, header text, parameter text, method and url. onCreate builds the
 * table. onUpgrade hands the work to a ServiceDB supplied through setDbHandler. dropTable removes
 * the table on request.
 */
package com.calbedex.v2.odr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedex.v2.odr.utils.ReportLogUtils;

/**
 * 表的字段信息
 * <table colspan>
 * <tr>
 * <td></td>
 * <td colspan=2><h1>表字段间的关系</h1></td>
 * </tr>
 * <tr>
 * <td>_id</td>
 * <td>report_count(上报次数)</td>
 * <td>http_request_head(http请求头信息)</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>http_request_params(http请求参数)</td>
 * <td>method(请求 方法(get/post))</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td>url(请求地址)</td>
 * </tr>
 * </table>
 *
 */
public class ReportDBHelper extends SQLiteOpenHelper {
	/**
	 * report数据库名称
	 */
	private static final String DB_NAME = "skynetreport.db";
	/**
	 * 表名称
	 */
	protected static final String TABLE_NAME = "report_data_table";
	/**
	 * 数据库版本号
	 */
	private static final int DB_VERSION = 1;
	
    private static final String TAG = "SkynetReport_ReportDBHelper";
	
    /**
     * Must be set through setDbHandler before a version upgrade runs, because onUpgrade calls it
     * directly.
     */
    private ServiceDB mServiceDB;
    
    public void setDbHandler(ServiceDB db) {
        this.mServiceDB = db;
    }

	public ReportDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}

	/**
	 * Passes DB_NAME and DB_VERSION to the superclass whatever name and version are given.
	 */
	public ReportDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, DB_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		ReportLogUtils.i(TAG, "report.db is onCreate");
		StringBuffer buffer = new StringBuffer();
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME);
		buffer.append("(");
		// AUTOINCREMENT stops _id values from being reused after rows are deleted.
		buffer.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		buffer.append("report_count INTEGER, ");
		buffer.append("http_request_head TEXT, ");
		buffer.append("http_request_params TEXT, ");
		buffer.append("method TEXT, ");
		buffer.append("url TEXT");
		buffer.append(")");
		db.execSQL(buffer.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		ReportLogUtils.i(TAG, "report.db is onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
		// A lower new version returns here; an equal or higher one is passed to ServiceDB.
		if (newVersion < oldVersion) {
			return;
		}

		this.mServiceDB.onDbUpgrade();
        
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		ReportLogUtils.i(TAG, "report.db is opened");
	}
	
	public void dropTable(SQLiteDatabase db) {
	    
	    String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
	    
	    db.execSQL(sql);
	}

	public void openOrCreateDatabase() {
	}
}
