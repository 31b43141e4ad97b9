/*
 * Stores and replays HTTP report requests. Callers submit a JSON description, which is parsed into
 * a ReportTask and then sent at once or written to the shared ServiceDB, depending on the failure
 * flag and the last known network state. A connectivity receiver tracks that state and starts a
 * database replay pass whenever Wi-Fi or mobile data is connected. A pass resets the counters and
 * queries stored records, then sends each one through ReportRequestExcutor and collects the
 * answers in reportingQueue. Once every record has answered, records that were sent or retried too
 * often are deleted and the rest are updated; when the last of those database callbacks arrives
 * and the query reported more records left, another pass starts. initialize must run first, since
 * it creates the database and registers the receiver.
 */
package com.calbedex.v2.odr.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.db.ServiceDB;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public class IReportHandler {

    private static final String TAG = "ODR_IReportHandler";
    /**
     * Both fields are static, so one database serves every instance, while the context is
     * overwritten by each initialize call.
     */
    private static ServiceDB mReportDb;
    private static Context mContext;
    /**
     * A record is deleted instead of kept once its reportCount exceeds this: a count of 21 is
     * deleted, while 20 is updated and retried.
     */
    private static int MAX_REPORT_TIMES = 20;
    private NetworkStateListener mNetworkStateListener;
    /**
     * Starts disconnected, so until the first connectivity broadcast arrives, submitted tasks are
     * stored rather than sent.
     */
    private NetworkInfo.State networkState = NetworkInfo.State.DISCONNECTED;
    /**
     * Holds the tasks answered during the current pass until all of them have answered; while it
     * is non-empty, neither replay method starts a new pass.
     */
    private ConcurrentLinkedQueue<ReportTask> reportingQueue = new ConcurrentLinkedQueue<ReportTask>();
    /**
     * One-byte array used only as a lock for the pass counters and the querying flag.
     */
    private byte[] SynReportClock = new byte[1];
    int totalReportCount;//待上报的请求数量
    int hasReportCount;//已上报
    boolean isFinishedReport;//是否已经上报完历史记录
    boolean isQueryingReport;//是否正在查询待上报记录

    public void initialize(Context ctx) {
        // Double-checked locking on the class, so concurrent first calls create and initialize the
        // database exactly once.
        if(mReportDb == null){
            synchronized (IReportHandler.class) {
                if (mReportDb == null) {
                    mReportDb = new ServiceDB();
                    mReportDb.initialize(ctx);
                }
            }
        }
        // Kept for OnRestart and stop, which take no context of their own or use this one to
        // unregister.
        IReportHandler.mContext = ctx;
        // Each call registers a new receiver; stop unregisters only the one last stored in
        // mNetworkStateListener.
        registerNetworkListener(ctx);
    }

    public void OnRestart() {
        Log.d(TAG, "重启上报");
        // Relies on mContext from initialize, so this must not be called before it.
        startDbReportTask2(mContext);
    }

    private void registerNetworkListener(Context ctx) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetworkStateListener = new NetworkStateListener();
        ctx.registerReceiver(mNetworkStateListener, filter);
    }

    /**
     * With isFail true, the task is stored first and, if connected, sent once more; the record is
     * deleted on success and kept on failure. With isFail false, the task is sent when connected
     * and stored only if that send fails; without a connection it is stored directly. Invalid JSON
     * produces no task and only a log line.
     */
    public void submitReportTask(final Context ctx, final String postParams, final boolean isFail) {
        Log.d(TAG, "submitReportTask :" + postParams);
        Log.d(TAG, "submitReportTask:" + isFail);
        final ReportTask task = generateReportObj(postParams);
        if (task != null) {

            if (isFail) {
                Log.e(TAG,"insert DB");
                // Because the record already exists, a failed resend needs no further action,
                // which is why onFailed below just returns.
                mReportDb.insertSyn(task);
                //判断是否有网络，如果有就马上进行上报
                synchronized (networkState) {
                    if (networkState == NetworkInfo.State.CONNECTED) {
                        Log.d(TAG, "有网上报");
                        ReportRequestExcutor.asynReportSni(ctx, task, new ReportRequestExcutor.ReportResult() {

                            @Override
                            public void onSuccess(final ReportTask task) {
                                Log.d(TAG, "上报成功");
                                // Removes the stored copy by the record id carried on the task.
                                mReportDb.deleteReportRecord(task.getRecordId());
                            }

                            @Override
                            public void onFailed(final ReportTask task) {
                                return;
                            }

                        });
                    }
                }
            } else {
                synchronized (networkState) {
                    if (networkState == NetworkInfo.State.CONNECTED) {
                        ReportRequestExcutor.asynReportSni(ctx, task, new ReportRequestExcutor.ReportResult() {

                            @Override
                            public void onSuccess(ReportTask reportTask) {

                            }

                            @Override
                            public void onFailed(ReportTask reportTask) {
                                // Only a failed direct send leaves a record; a successful one was
                                // never stored.
                                mReportDb.asynInsert(reportTask);
                                return;
                            }

                        });
                    } else {
                        mReportDb.insertSyn(task);
                    }
                }
            }

        } else {
            Log.e(TAG, "fun:submitReportTask error:submited a invalid report request");
        }
    }

    /**
     * 生成一个简单的请求对象的方法
     */
    private ReportTask generateReportObj(String postParams) {
        // method and url are required: getString throws when a key is missing, which lands in the
        // catch and returns null, the same result as an empty value.
        try {
            JSONObject jsonObj = new JSONObject(postParams);
            ReportTask taskObj = new ReportTask();
            String method = jsonObj.getString("method");
            if (method == null || "".equals(method)) {
                Log.e(TAG, "fun:generateReportObj error:method is null");
                return null;
            } else {
                taskObj.setMethod(method);
            }
            String url = jsonObj.getString("url");
            if (url == null || "".equals(url)) {
                Log.e(TAG, "fun:generateReportObj error:url is null");
                return null;
            } else {
                taskObj.setUrl(url);
            }

            // isNull is true both for a missing key and for a JSON null, so either leaves the
            // field unset; the head is kept as JSON text.
            if (!jsonObj.isNull("http_request_head")) {
                taskObj.setRequestHead(jsonObj.getJSONObject("http_request_head").toString());
            }

            if (!jsonObj.isNull("http_request_params")) {
                taskObj.setRequestParams(jsonObj.getString("http_request_params"));
            }
            // New tasks start with no attempts counted toward MAX_REPORT_TIMES.
            taskObj.setReportCount(0);
            return taskObj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 启动db上报任务
     */

    private void startDbReportTask(final Context ctx) {

        // Under the lock, a pass starts only when no query is running, no earlier batch is still
        // awaiting delete or update callbacks (totalReportCount above zero) and no answers are
        // queued; otherwise the call returns at once.
        synchronized (SynReportClock) {
            if (isQueryingReport || totalReportCount > 0 || !reportingQueue.isEmpty()) {
                return;
            }
            isQueryingReport = true;
        }
        totalReportCount = 0;
        hasReportCount = 0;

        /**
         * 查询数据库
         */
        isFinishedReport = true;
        // isFinishedReport is set true before the query so the follow-up check sees finished
        // unless onQueryFinish reports that records remain.
        mReportDb.asynQueryReportRecord(new ServiceDB.QueryResult() {

            @Override
            public void onQueryFinish(boolean isFinishAll, int count) {
                // isFinishAll false means only part of the table was returned, which lets the last
                // delete or update callback start another pass; count becomes the number of
                // answers to wait for.
                isFinishedReport = isFinishAll;
                synchronized (SynReportClock) {
                    totalReportCount = count;
                    isQueryingReport = false;
                }
                return;

            }

            @Override
            public void onQueryResult(final ReportTask task) {
                /**
                 * 上报任务
                 */
                ReportRequestExcutor.asynReportSni(ctx, task, new ReportRequestExcutor.ReportResult() {

                    @Override
                    public void onSuccess(ReportTask reportTask) {
                        hasReportCount++;
                        reportTask.setReportSucceed(true);
                        reportingQueue.offer(reportTask);
                        // Only the answer that brings hasReportCount up to totalReportCount drains
                        // the queue: with a count of 3, the third answer, successful or not,
                        // processes all three.
                        if (hasReportCount == totalReportCount) {
                            Log.e(TAG, "hasReportCount == totalReportCount ");//输出日志

                            // The size is read once, so the loop handles exactly the tasks queued
                            // at that moment.
                            int size = reportingQueue.size();
                            for (int i = 0; i < size; i++) {
                                ReportTask task = reportingQueue.poll();
                                // Successful tasks and tasks past MAX_REPORT_TIMES are deleted;
                                // the rest are updated so a later pass retries them.
                                if (task.reportCount > MAX_REPORT_TIMES || task.getReportSucceed()) {
                                    mReportDb.asynDeleteReportRecord(task, new ServiceDB.DeleteResult() {

                                        @Override
                                        public void onDeleteFinished(ReportTask reportTask) {
                                            // Each confirmation counts totalReportCount down;
                                            // reaching zero lets the entry guard of
                                            // startDbReportTask pass again.
                                            totalReportCount--;
                                            //在网络连接的情况下，防止table未删除完又启动新的request查询
                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {
                                                // Chains the next pass only when connected and the
                                                // query left records behind.
                                                startDbReportTask(ctx);
                                            }
                                        }

                                    });
                                } else {
                                    mReportDb.asynUpdateReportRecord(task, new ServiceDB.UpdateResult() {

                                        @Override
                                        public void onUpdated(ReportTask reportTask) {
                                            totalReportCount--;
                                            //防止table未删除完又启动新的request查询
                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {
                                                startDbReportTask(ctx);
                                            }
                                        }

                                    });

                                }
                            }
                        }

                    }

                    @Override
                    public void onFailed(ReportTask reportTask) {
                        // The failure path counts the answer the same way as success, so a mixed
                        // batch still completes once all answers are in.
                        hasReportCount++;
                        reportTask.setReportSucceed(false);
                        reportingQueue.offer(reportTask);
                        if (hasReportCount == totalReportCount) {
                            Log.e(TAG, "hasReportCount == totalReportCount ");
                            int size = reportingQueue.size();
                            for (int i = 0; i < size; i++) {
                                // An exception while handling one task is printed and the loop
                                // moves on to the next task.
                                try {
                                    ReportTask task = reportingQueue.poll();
                                    if (task.reportCount > MAX_REPORT_TIMES || task.getReportSucceed()) {
                                        mReportDb.asynDeleteReportRecord(task, new ServiceDB.DeleteResult() {

                                            @Override
                                            public void onDeleteFinished(ReportTask reportTask) {
                                                totalReportCount--;
                                                //在网络连接的情况下，防止table未删除完又启动新的request查询
                                                if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {
                                                    startDbReportTask(ctx);
                                                }
                                            }

                                        });
                                    } else {
                                        mReportDb.asynUpdateReportRecord(task, new ServiceDB.UpdateResult() {

                                            @Override
                                            public void onUpdated(ReportTask reportTask) {
                                                totalReportCount--;
                                                //防止table未删除完又启动新的request查询
                                                if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {
                                                    startDbReportTask(ctx);
                                                }
                                            }

                                        });

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                });

            }
        });

    }


    /**
     * Public restart path: it checks only that reportingQueue is empty and, unlike
     * startDbReportTask, neither checks nor sets isQueryingReport; it queries through
     * synQueryReportRecord and sets totalReportCount without the lock.
     */
    public void startDbReportTask2(final Context ctx) {

        synchronized (SynReportClock) {
            if (!reportingQueue.isEmpty()) {
                return;
            }
        }
        totalReportCount = 0;
        hasReportCount = 0;

        /**
         * 查询数据库
         */
        isFinishedReport = true;
        mReportDb.synQueryReportRecord(new ServiceDB.QueryResult() {

            @Override
            public void onQueryFinish(boolean isFinishAll, int count) {
                // A false value here lets the batch callbacks chain a further pass.
                isFinishedReport = isFinishAll;
                totalReportCount = count;
                return;

            }

            @Override
            public void onQueryResult(final ReportTask task) {
                /**
                 * 上报任务
                 */
                ReportRequestExcutor.asynReportSni(ctx, task, new ReportRequestExcutor.ReportResult() {

                    @Override
                    public void onSuccess(ReportTask reportTask) {
                        hasReportCount++;
                        reportTask.setReportSucceed(true);
                        reportingQueue.offer(reportTask);
                        // The same batch rule applies: the answer that matches the queried count
                        // drains the queue.
                        if (hasReportCount == totalReportCount) {
                            Log.e(TAG, "hasReportCount == totalReportCount ");//输出日志

                            int size = reportingQueue.size();
                            for (int i = 0; i < size; i++) {
                                ReportTask task = reportingQueue.poll();
                                // Same rule as in startDbReportTask: delete sent or over-retried
                                // tasks and update the others.
                                if (task.reportCount > MAX_REPORT_TIMES || task.getReportSucceed()) {
                                    mReportDb.asynDeleteReportRecord(task, new ServiceDB.DeleteResult() {

                                        @Override
                                        public void onDeleteFinished(ReportTask reportTask) {
                                            totalReportCount--;
                                            //在网络连接的情况下，防止table未删除完又启动新的request查询
                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {
                                                // Follow-up passes go through the guarded
                                                // startDbReportTask, not through this method.
                                                startDbReportTask(ctx);
                                            }
                                        }

                                    });
                                } else {
                                    mReportDb.asynUpdateReportRecord(task, new ServiceDB.UpdateResult() {

                                        @Override
                                        public void onUpdated(ReportTask reportTask) {
                                            totalReportCount--;
                                            //防止table未删除完又启动新的request查询
                                            if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {
                                                startDbReportTask(ctx);
                                            }
                                        }

                                    });

                                }
                            }
                        }

                    }

                    @Override
                    public void onFailed(ReportTask reportTask) {
                        hasReportCount++;
                        reportTask.setReportSucceed(false);
                        reportingQueue.offer(reportTask);
                        if (hasReportCount == totalReportCount) {
                            Log.e(TAG, "hasReportCount == totalReportCount ");
                            int size = reportingQueue.size();
                            for (int i = 0; i < size; i++) {
                                    ReportTask task = reportingQueue.poll();
                                    if (task.reportCount > MAX_REPORT_TIMES || task.getReportSucceed()) {
                                        mReportDb.asynDeleteReportRecord(task, new ServiceDB.DeleteResult() {

                                            @Override
                                            public void onDeleteFinished(ReportTask reportTask) {
                                                totalReportCount--;
                                                //在网络连接的情况下，防止table未删除完又启动新的request查询
                                                if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {
                                                    startDbReportTask(ctx);
                                                }
                                            }

                                        });
                                    } else {
                                        mReportDb.asynUpdateReportRecord(task, new ServiceDB.UpdateResult() {

                                            @Override
                                            public void onUpdated(ReportTask reportTask) {
                                                totalReportCount--;
                                                //防止table未删除完又启动新的request查询
                                                if (totalReportCount == 0 && !isFinishedReport && networkState == NetworkInfo.State.CONNECTED) {
                                                    startDbReportTask(ctx);
                                                }
                                            }

                                        });

                                    }
                            }
                        }
                    }

                });

            }
        });

    }
    /**
     * @Description: 结束该SDK
     */
    public void stop(Context ctx) {
        // Unregisters only after initialize has set mContext, using the receiver stored by the
        // last registration.
        if (mContext != null) {
            mContext.unregisterReceiver(mNetworkStateListener);
        }
        if (reportingQueue != null) {
            reportingQueue.clear();
        }
        // Resetting these under the lock lets the guard in startDbReportTask pass on the next
        // start.
        synchronized (SynReportClock) {
            totalReportCount = 0;
            isQueryingReport = false;
        }
        // Shuts down the HTTP client, then the database.
        ReportRequestExcutor.shutdown(ctx);
        if (mReportDb != null) {
            mReportDb.stop();
        }
    }

    /**
     * 用于监听网络状态改变的广播接收器
     */
    public class NetworkStateListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast re-evaluates the state from scratch rather than trusting
            // the intent extras.
            String action = intent.getAction();
            Log.e(TAG, "network state changed!");
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mGPRS = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Only the Wi-Fi and mobile networks are checked; each must be both available and
                // connected, and any other network type counts as disconnected.
                if (((mWifi != null) && (mWifi.isAvailable()) && (mWifi.isConnected()))
                        || ((mGPRS != null) && (mGPRS.isAvailable()) && (mGPRS.isConnected()))) {
                    synchronized (networkState) {
                        networkState = NetworkInfo.State.CONNECTED;
                    }
                    // Every connected broadcast attempts a pass; the guard in startDbReportTask
                    // drops the call if one is already running.
                    startDbReportTask(context);
                } else {
                    synchronized (networkState) {
                        networkState = NetworkInfo.State.DISCONNECTED;
                    }
                }
            }

        }

    }

}
