package com.telrino.hotfix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telrino.hotfix.install.StoragePaths;
import com.telrino.hotfix.model.PluginBean;

/**
 * 插件记录库（SQLite），放在 SD 卡的 .hotfix/database/ 目录下，
 * 同一台设备上的各应用按 app_id 区分各自的插件记录。
 */
public final class PluginStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "hotfix_plugins.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "plugin";

    private static PluginStore instance;

    private final PluginDao dao = new PluginDao();

    private PluginStore(Context context) {
        super(context, StoragePaths.databaseDir() + DB_NAME, null, DB_VERSION);
    }

    public static synchronized PluginStore getInstance(Context context) {
        if (instance == null) {
            instance = new PluginStore(context.getApplicationContext());
        }
        return instance;
    }

    public PluginDao getDao() {
        return dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id INTEGER, package_name TEXT, "
                + "apk_name TEXT, version_code INTEGER, file_name TEXT, type INTEGER, signature TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public final class PluginDao {

        /**
         * 按应用 id 和插件包名查找记录，没有时返回 null
         */
        public synchronized PluginBean find(String appId, String apkName) {
            Cursor c = getReadableDatabase().query(TABLE, null, where(apkName),
                    args(appId, apkName), null, null, "_id DESC", "1");
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                PluginBean bean = new PluginBean();
                bean.setAppId(c.getInt(c.getColumnIndexOrThrow("app_id")));
                bean.setPackageName(c.getString(c.getColumnIndexOrThrow("package_name")));
                bean.setApkName(c.getString(c.getColumnIndexOrThrow("apk_name")));
                bean.setVersionCode(c.getInt(c.getColumnIndexOrThrow("version_code")));
                bean.setFileName(c.getString(c.getColumnIndexOrThrow("file_name")));
                bean.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                bean.setSignature(c.getString(c.getColumnIndexOrThrow("signature")));
                return bean;
            } finally {
                c.close();
            }
        }

        public synchronized long insert(PluginBean bean) {
            ContentValues values = new ContentValues();
            values.put("app_id", bean.getAppId());
            values.put("package_name", bean.getPackageName());
            values.put("apk_name", bean.getApkName());
            values.put("version_code", bean.getVersionCode());
            values.put("file_name", bean.getPluginName());
            values.put("type", bean.getType());
            values.put("signature", bean.getSignature());
            return getWritableDatabase().insert(TABLE, null, values);
        }

        /**
         * 删除该应用下同一插件包的记录
         */
        public synchronized int delete(PluginBean bean) {
            return getWritableDatabase().delete(TABLE, where(bean.getApkName()),
                    args(String.valueOf(bean.getAppId()), bean.getApkName()));
        }

        private String where(String apkName) {
            return apkName == null ? "app_id=? AND apk_name IS NULL" : "app_id=? AND apk_name=?";
        }

        private String[] args(String appId, String apkName) {
            return apkName == null ? new String[]{appId} : new String[]{appId, apkName};
        }
    }
}
