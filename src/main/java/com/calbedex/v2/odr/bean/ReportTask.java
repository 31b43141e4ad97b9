/*
 * Plain data holder for one queued report: the row id, how many times it has been reported, the
 * HTTP method, url, header string and parameter string, and a success flag. Its fields are public
 * and are also exposed through getters and setters. toString prints every field except reportCount
 * and reportSucceed.
 */
package com.calbedex.v2.odr.bean;

/**
 * 问题反馈、数据上报服务Task对象
 * 
 */
public class ReportTask {
    public int recordId;
    public int reportCount = 0;
    public String method;
    public String url;
    public String requestHead;
    public String requestParams;
    public boolean reportSucceed;


    public boolean getReportSucceed() {
        return reportSucceed;
    }

    public void setReportSucceed(boolean reportSucceed) {
        this.reportSucceed = reportSucceed;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestHead() {
        return requestHead;
    }

    public void setRequestHead(String requestHead) {
        this.requestHead = requestHead;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(String requestParams) {
        this.requestParams = requestParams;
    }

    @Override
    public boolean equals(Object o) {
        // Two tasks count as equal when their hashCode values match. hashCode is inherited from
        // Object, since this class does not declare one.
        if (o instanceof ReportTask) {
            ReportTask reportTaskObj = (ReportTask) o;
            return (this.hashCode() == reportTaskObj.hashCode());
        } else {
            return false;
        }
    }

    /**
     * Example: with recordId 3, method post and the other strings unset, the result is {recordId:3
     * method:post url:null requestHead:null requestParams:null}.
     */
    public String toString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("recordId:" + recordId);
        buffer.append(" method:" + method);
        buffer.append(" url:" + url);
        buffer.append(" requestHead:" + requestHead);
        buffer.append(" requestParams:" + requestParams);
        buffer.append("}");
        return buffer.toString();
    }

}
