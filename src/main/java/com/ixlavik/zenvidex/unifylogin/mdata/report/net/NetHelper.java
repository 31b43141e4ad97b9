/*
 * Sends report event JSON to a reporting server by HTTP POST and turns the reply into a boolean
 * for the caller. post builds the endpoint from the host that getHost picks. It passes the body to
 * MsRequest.post with the cached activity, and maps the asynchronous success or failure callback
 * onto ReportHelper.CommonBooleanCallback. The host is chosen once from the environment mode and
 * then kept in currentHost for every later call.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report.net;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.mdata.report.ReportHelper;
import com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.ms.MsRequest;
import com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.ms.callback.MsRequestCallback;
import com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil.MsEnvClient;
import com.ixlavik.zenvidex.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.zenvidex.unifylogin.tools.environment.UnifyLoginConfig;

public class NetHelper {

    private static final String TAG = "MData-NetHelper";

    private static final String DEVELOP = "http://dev.ms-report.example:10030/dev-report/";
    private static final String SANDBOX = "http://dev.ms-report.example:10030/sanbox-report/";
    private static final String ONLINE = "http://ms-report.example/";
    private static final String TEST = "http://dev.ms-report.example:10030/test-report/";

    /**
     * Filled on the first getHost call and reused after that, so a later change of environment
     * mode or of the configured override has no effect within the process.
     */
    private static String currentHost;

    public static void post(String json, boolean isMulti, final ReportHelper.CommonBooleanCallback callback) {
        // Batch uploads use a separate endpoint, and the single-event path is used when isMulti is
        // false; both paths are appended directly to the host, so the host needs a trailing slash.
        String url = NetHelper.getHost() + "sdk_/event/eventDataUpload";
        if (isMulti) {
            url = NetHelper.getHost() + "sdk_/event/eventDataUploadBatch";
        }
        String encryptUrl = url;
        Log.i(TAG, "MDATA.REPORT.URL >> " + encryptUrl);
        MsRequest.post(UnifyLoginCache.get().getmActivity(), encryptUrl, null, null, json, true, new MsRequestCallback() {
            @Override
            public void onSuccess(int code, String data, Object extra) {
                Log.i(TAG, "SEND SUCCESS >> " + code + ": " + data);
                if (callback != null) {
                    // Only a response code of 0 counts as success; any other code delivered
                    // through onSuccess still yields false, and a null callback is simply skipped.
                    callback.onResult(code == 0);
                }
            }

            @Override
            public void onFailure(int code, String msg, Object extra) {
                Log.i(TAG, "SEND FAIL" + " >> " + code + ": " + msg);
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    private static String getHost() {
        if (!TextUtils.isEmpty(currentHost)) {
            return currentHost;
        }
        int envMode = MsEnvClient.getInstance().getEnvMode();
        if (envMode == 1) {
            currentHost = TEST;
        } else if (envMode == 3) {
            currentHost = DEVELOP;
        } else if (envMode == 2) {
            currentHost = SANDBOX;
        } else {
            currentHost = ONLINE;
        }
        // A non-empty UNIFYLOGIN_URL_HEARTBEAT replaces whichever host the mode chose, so mode 2
        // with an override set still posts to the override.
        if (!TextUtils.isEmpty(UnifyLoginConfig.UNIFYLOGIN_URL_HEARTBEAT)) {
            currentHost = UnifyLoginConfig.UNIFYLOGIN_URL_HEARTBEAT;
        }
        return currentHost;
    }

}
