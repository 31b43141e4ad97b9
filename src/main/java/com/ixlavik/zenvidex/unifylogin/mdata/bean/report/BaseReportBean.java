/*
 * Base report event: an event id, a param and value string, and an ext JSON object, which
 * getReportParams turns into one JSON string. The pid comes from the user MDataApi holds at
 * serialization time, not at construction.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.bean.report;

import android.support.annotation.NonNull;

import com.ixlavik.zenvidex.unifylogin.mdata.MDataApi;

import org.json.JSONObject;

public class BaseReportBean {
    private String pid = ""; // 上报时 pid 取自 MDataApi 的 userinfo
    public String eventId = "";
    public String param = "";
    public String value = "";
    public JSONObject ext = new JSONObject();

    public BaseReportBean() {
    }

    public BaseReportBean(@NonNull String eventId, @NonNull String param, @NonNull String value) {
        this.eventId = eventId;
        this.param = param;
        this.value = value;
    }

    public BaseReportBean(@NonNull String eventId, @NonNull String param, @NonNull String value, @NonNull JSONObject ext) {
        this.eventId = eventId;
        this.param = param;
        this.value = value;
        this.ext = ext;
    }

    public String getEventId() {
        return eventId;
    }


    // 返回 这个 BaseReportBean 上报需要的参数
    public String getReportParams() {
        // org.json removes a key put with a null value, so a null pid leaves pid out; if userinfo
        // itself is null, the exception is caught and the result holds only eventId, e.g.
        // {"eventId":"E1"}.
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("eventId", eventId);
            jobject.put("pid", MDataApi.getInstance().userinfo.pid);
            jobject.put("param", param);
            jobject.put("value", value);
            jobject.put("ext", ext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jobject.toString();
    }
}
