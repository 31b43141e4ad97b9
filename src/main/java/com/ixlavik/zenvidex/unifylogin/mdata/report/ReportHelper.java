/*
 * Moves report beans to the server through a local cache. A single report is first stored by
 * HeartbeatTable and then posted by NetHelper, and its row is deleted once the post succeeds, so a
 * failed post leaves the row behind. reportDataFromCache reads the stored rows and posts them
 * together as one JSON array. After each success it deletes them and queries again, until nothing
 * is left or a step fails.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report;

import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.mdata.bean.report.BaseReportBean;
import com.ixlavik.zenvidex.unifylogin.mdata.bean.report.HeartbeatBean;
import com.ixlavik.zenvidex.unifylogin.mdata.report.db.HeartbeatTable;
import com.ixlavik.zenvidex.unifylogin.mdata.report.net.NetHelper;

import org.json.JSONArray;

public class ReportHelper {
    private static final String TAG = "MData-ReportHelper";

    // 上报数据
    public static void reportDataWithBean(BaseReportBean bean, CommonBooleanCallback callback) {
        // The send starts inside the store callback, so the row exists before the post and a
        // successful post can delete it; the send runs whatever the store result is.
        Log.i(TAG, "reportDataWithBean()");
        // 1. 写入到 SQLite
        writeDataToDB(bean, new CommonBooleanCallback() {
            @Override
            public void onResult(boolean result) {
                // 2. 上报数据
                send(bean, callback);
            }
        });
    }

    // 从数据库中获取数据，发送到服务器
    public static void reportDataFromCache() {
        HeartbeatTable.query(new CommonListCallback() {
            @Override
            public void onResult(JSONArray list) {
                Log.i(TAG, "SendMutliData.GetSqlite.count: " + list.length());
                // An empty table ends the resend loop that sendMutliData restarts after each
                // deleted batch.
                if (list == null || list.length() == 0) {
                    return;
                }
                sendMutliData(list);
            }
        });
    }


    // 上报单条数据
    public static void send(BaseReportBean bean, CommonBooleanCallback callback) {
        Log.i(TAG, "report.start == " + bean.param + ": " + bean.value);
        NetHelper.post(bean.getReportParams(), false, new CommonBooleanCallback() {
            @Override
            public void onResult(boolean result) {
                Log.i(TAG, "report.result == " + bean.param + ": " + bean.value + ". result==>" + result);
                // The caller gets the result before the cached row is deleted, and only
                // HeartbeatBean rows are deleted, matching writeDataToDB.
                if (callback != null) {
                    callback.onResult(result);
                }

                // 上报成功后从数据库中删除这条数据
                if(result && bean instanceof HeartbeatBean){
                    HeartbeatTable.delete((HeartbeatBean) bean);
                }
            }
        });
    }


    public static void writeDataToDB(BaseReportBean bean, CommonBooleanCallback callback) {
        // Only HeartbeatBean instances are stored; for anything else this logs and returns without
        // calling callback.
        if(bean == null || !(bean instanceof HeartbeatBean)){
            Log.e(TAG, "writeDataToDB error: bean is null, or bean not instanceof HeartbeatBean. " + bean);
            return;
        }
        // 实际上这个bean必须是 HeartbeatBean的实例
        HeartbeatTable.writeToSqlite((HeartbeatBean) bean, callback);
    }
    // ===========================================================




    private static void sendMutliData(JSONArray array) {
        Log.i(TAG, "SendMutliData.count: " + array.length());
        // 发送多条数据
        String data = array.toString();
        try {
            data = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i(TAG, "SendMutliData.data: " + data);
        // Unlike send, this posts the whole array, with the flag set to true.
        NetHelper.post(data, true, new CommonBooleanCallback() {
            @Override
            public void onResult(boolean result) {
                Log.i(TAG, "SendMutliData.Result: " +  result);
                if(result){
                    // Rows are deleted only after the server accepts the batch; a failed post or
                    // delete leaves them for the next reportDataFromCache call, such as the one
                    // updateInfo makes.
                    HeartbeatTable.delete(array, new CommonBooleanCallback() {
                        @Override
                        public void onResult(boolean result) {
                            if(result){ // 删除成功，那么可以重新启动查询服务进行操作
                                reportDataFromCache();
                            }
                            Log.i(TAG, "SendMutliData.deletaSqlite.Result: " + result);
                        }
                    });
                }
            }
        });


    }


    /**
     * Carries one success flag, from a store, post or delete step.
     */
    public interface CommonBooleanCallback {
        void onResult(boolean result);
    }

    public interface CommonListCallback {
        void onResult(JSONArray list);
    }


}
