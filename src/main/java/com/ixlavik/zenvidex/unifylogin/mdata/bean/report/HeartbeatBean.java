/*
 * One heartbeat session as a report: construction fixes its identity, a random UUID in param, and
 * its start on the boot clock. Each updateCurrentHeartbeat call writes the elapsed seconds into
 * value and rebuilds ext from the current user and status. HeartbeatUtil keeps one bean per
 * session and reports it every minute, marking it FINISH for the last report.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.bean.report;

import android.os.SystemClock;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.mdata.MDataApi;

import java.util.Calendar;
import java.util.UUID;

import org.json.JSONObject;

public class HeartbeatBean extends BaseReportBean {
    private static final String TAG = "MData-HeartbeatBean";
    private static final String EVENT_ID_HEARTBEAT = "SESSION_DURATION_EVENT";

    public HeartbeatStatus status;
    public long startTimeByBoot = 0l;
    public boolean isTransitionDay = false;


    // ===============================================================================================

    public HeartbeatBean() {
        super();
        eventId = EVENT_ID_HEARTBEAT;
        param = UUID.randomUUID().toString();
        status = HeartbeatStatus.KEEP;
        // elapsedRealtime counts from boot and ignores wall-clock changes, so the duration stays
        // right if the device time is changed.
        startTimeByBoot = SystemClock.elapsedRealtime();
    }

    private void updateExt() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isVisitor", MDataApi.getInstance().userinfo.isVisitor);
            jsonObject.put("minors", MDataApi.getInstance().userinfo.minors);
            // Sends the status as the text KEEP or FINISH, not as its number.
            jsonObject.put("status", status.name());
            jsonObject.put("timestamp", System.currentTimeMillis());
        } catch (Exception e) {
            Log.d(TAG, "HeartbeatBean.ext.Exception==>" + e.getMessage());
        }
        ext = jsonObject;
    }

    /**
     * value holds whole seconds since construction, truncated: a start 125,400 ms ago gives "125".
     * Once isFinish is true, the status stays FINISH for this bean.
     */
    public void updateCurrentHeartbeat(boolean isFinish) {
        long millis = 0;
        if (isFinish) {
            status = HeartbeatStatus.FINISH;
        } else {
            Calendar calendar = Calendar.getInstance();
            millis = calendar.get(Calendar.ZONE_OFFSET);
            millis = System.currentTimeMillis();
        }

        // 会话时长（秒），按开机时间计算
        value = String.valueOf((SystemClock.elapsedRealtime() - startTimeByBoot)/1000);
        updateExt();
    }

    @Override
    public String getReportParams() {
        return super.getReportParams();
    }

    // ===============================================================================================
    public enum HeartbeatStatus {
        KEEP(0), FINISH(1);

        private int value;

        HeartbeatStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }



    // ===============================================================================================

    public static final long ONE_DAY_MILLIS = 86400000;
    /**
     * 5 × 60 × 1000 ms; HeartbeatUtil waits this long before it starts a new session after a
     * day-boundary report.
     */
    public static final long FIVE_MINU_MILLIS = 300000;

}
