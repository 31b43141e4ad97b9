/*
 * Sends ReportTask records over HTTP on a fixed pool of five threads and reports each outcome
 * through a ReportResult callback. asynReportSni checks the method and URL and passes POST tasks
 * to requestData. requestData runs _requestData on the pool, then calls onSuccess for an OK state
 * and onFailed otherwise. _requestData gzips the task's parameter string and posts it, mapping
 * HTTP 200 to OK and exceptions to timeout, IO or other error states. Tasks using GET or any other
 * method, or lacking a method or URL, get no callback at all.
 */
package com.calbedex.v2.odr.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.odr.bean.ReportTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPOutputStream;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReportRequestExcutor {

    public static final String TAG = "Dsv2Trackstat";

    /**
     * Only OK leads to onSuccess; every other state leads to onFailed.
     */
    public static enum ResponseWrapper {
        OK, TIMEOUT_ERROR, IO_ERROR, OTHER_ERROR
    }

    public static class ResponseResultObject {
        public ResponseWrapper responseState;
        /**
         * Stays at -1; _requestData never sets it.
         */
        public int error_code = -1;
    }

    public interface ReportResult {
        void onSuccess(ReportTask reportObj);

        void onFailed(ReportTask reportObj);
    }

    //上报请求的线程池
    private static ExecutorService pool = Executors.newFixedThreadPool(5);

    /**
     * 默认http上报
     *
     * @param ctx
     * @param reportObj
     */
    public static void asynReportSni(final Context ctx, final ReportTask reportObj, final ReportResult result) {
        // A null task returns without calling result, so the caller's callbacks never run.
        if (reportObj == null) {
            Log.e(TAG, "asynReport reportObj is null");
            return;
        }
        String method = reportObj.getMethod();
        String urlStr = reportObj.getUrl();
        String dataStr = reportObj.getRequestParams();
        if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(urlStr)) {
            // Methods are compared case-insensitively; GET and any method other than POST send
            // nothing and call neither callback.
            if (method.equalsIgnoreCase("GET")) {
                // GET 请求不上报
            } else if (method.equalsIgnoreCase("POST")) {
                requestData(ctx, reportObj, urlStr, method, dataStr, result);
            }
        } else {
            Log.e(TAG, "asynReport url:" + urlStr + " or method:" + method + " is null");
        }

    }


    /**
     * @Method: requestData
     * @Description: 真正执行网络请求的方法
     */
    public static Future<?> requestData(final Context ctx, final ReportTask reportingTask, final String url, final String method,
                                        final String dataStr, final ReportResult cb) {

        // The callback runs on a pool thread, not on the caller's thread; asynReportSni ignores
        // the returned Future.
        return pool.submit(new Runnable() {

            @Override
            public void run() {
                ResponseResultObject reponseObj = _requestData(ctx, url, method, dataStr);
                if (reponseObj.responseState == ResponseWrapper.OK) {
                    cb.onSuccess(reportingTask);
                } else {
                    cb.onFailed(reportingTask);
                }

            }

        });

    }

    private static ResponseResultObject _requestData(Context ctx, final String url, final String method,
                                                     final String dataStr) {
        ResponseResultObject resultObj = new ResponseResultObject();
        try {
            URL mURL = new URL(url);
            HttpURLConnection conn;
            if (mURL.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpURLConnection) mURL.openConnection();
            } else {
                conn = (HttpURLConnection) mURL.openConnection();
            }
            // Only the connect timeout is set, to three seconds.
            conn.setConnectTimeout(3 * 1000);
            conn.setDoInput(true);//设置允许输入
            conn.setDoOutput(true);//设置允许输出
            conn.setRequestMethod("POST");//设置post请求
            conn.setUseCaches(false);//设置不使用缓存

            conn.setRequestProperty("Content-Encoding", "gzip");//进行gzip压缩
            conn.setRequestProperty("Content-Type", "text/plain;" + "charset=utf-8 ");//设置请求的编码格式以及数据格式
            conn.setRequestProperty("User-agent", "Java/1.8.0_92");
            conn.setRequestProperty("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Connection", "keep-alive");

            // A null dataStr throws here. An empty one makes compress return null, so data.length
            // throws below. Either case lands in the general catch as OTHER_ERROR.
            Log.d(TAG,"压缩前 字节数组长度： "+dataStr.getBytes().length);
            byte[] data = compress(dataStr);//Gzip压缩
            Log.d(TAG,"压缩后 字节数组长度： "+data.length);

            // The length announced is the size of the compressed body.
            conn.setRequestProperty("Content-Length", String.valueOf(data.length));
            conn.getOutputStream().write(data);

            int respCode = conn.getResponseCode();//获取服务器回传的状态码
            Log.d(TAG,"离线上报"+url+";"+dataStr);
            Log.d(TAG,"getResponseCode !!!"+respCode);
            // Only 200 counts as success: a 201 or 204 throws an IOException carrying the code and
            // ends as IO_ERROR.
            if (respCode == HttpURLConnection.HTTP_OK) {
                resultObj.responseState = ResponseWrapper.OK;//上报成功
                InputStream is = conn.getInputStream();//获取服务器回传的输入流，只是为了确认是否上报成功
                Log.i(TAG, " request success " + dealResponseResult(is));
            } else {
                Log.i(TAG, "request error !!!" + respCode);
                throw new IOException(String.valueOf(respCode));
            }
        } catch (IOException e) {
            // Only Apache's ConnectTimeoutException type maps to TIMEOUT_ERROR; every other
            // IOException, including the non-200 one above, becomes IO_ERROR.
            if (e instanceof ConnectTimeoutException) {
                resultObj.responseState = ResponseWrapper.TIMEOUT_ERROR;
            } else {
                resultObj.responseState = ResponseWrapper.IO_ERROR;
            }
            e.printStackTrace();
        } catch (Exception e) {
            resultObj.responseState = ResponseWrapper.OTHER_ERROR;
            e.printStackTrace();
        }
        return resultObj;
    }

    /**
     * @Description: 将返回来的流保存为字符串
     */
    private static String dealResponseResult(InputStream input) {
        // Reads the stream in 1 KB chunks until end; after a read error it keeps the bytes read so
        // far, and it decodes them with the platform default charset.
        String resultData = "";
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int len = 0;
        try {
            while ((len = input.read(data)) != -1) {
                bos.write(data, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        resultData = new String(bos.toByteArray());


        return resultData;
    }

    /**
     * @param str
     * @return 字符串为空时返回null
     * @throws IOException
     * @Method: compress
     * @Description: gzip方式压缩
     */
    private static byte[] compress(String str) throws IOException {
        // Null or empty input returns null instead of an empty gzip stream.
        if (str == null || str.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes("utf-8"));
        // Closing finishes the gzip stream and writes its trailer, so the bytes must be read only
        // after close.
        gzip.close();
        return out.toByteArray();
    }

    /**
     * 获取请求头部信息
     *
     * @param reportObj
     * @return
     */
    private static Map<String, String> getRequestHeadInfos(ReportTask reportObj) {
        // Maps each top-level name in the stored head JSON to its value as a string; empty or
        // invalid head text gives null, and an empty object gives an empty map.
        Map<String, String> map = null;
        String head_params = reportObj.getRequestHead();
        if (head_params == null || "".equals(head_params)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(head_params);
            map = new HashMap<String, String>();
            JSONArray jsonArray = object.names();
            if (jsonArray != null) {
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    map.put(jsonArray.get(i).toString(), object.getString(jsonArray.get(i).toString()));
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Method shutdown
     * @Description 关闭该httpclient
     */
    public static void shutdown(Context ctx) {
        // Delegates to the client instance obtained for the given context.
        DSHttpClient.newInstance(ctx).shutdown();
    }


}
