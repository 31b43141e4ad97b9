/*
 * Keeps one pending record in BasicConfig under the key LogoutData, stored as comma-separated
 * key=value pairs. init opens the store, sends any record left over as a pipe-delimited line
 * through ODRAPI to SDKConfig's server URL, clears it, and starts a timer. Every 30 seconds the
 * timer reloads the record, stamps dtEventTime with the current time, adds the seconds since the
 * previous stamp to an OnlineTime counter, and saves it again. Callers create the record with
 * PutData; the timer only updates a record that exists.
 */
package com.calbedex.v2.error;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.BasicConfig;
import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class LogoutDataHandler {
    public static final String TAG = "LogoutDataHandler";

    private static Timer timer;
    private static TimerTask timerTask;
    /**
     * Static, so one timer and task serve the whole process; this flag stops a second init from
     * scheduling again.
     */
    private static boolean taskIsStart;
    /**
     * Running total of online seconds, held only in memory. It starts at 0 in each process rather
     * than from the stored OnlineTime.
     */
    static long realOntime = 0;

    public static void init(Context ctx) {
        // The store must be opened first, because requestflagdata and the timer both read it.
        BasicConfig.init(ctx);
        requestflagdata();
        startTimerTask();
    }

    private static void requestflagdata() {
        String url = SDKConfig.getServerUrl();
        String str = getData();
        if (!str.isEmpty()) {
            Log.d(TAG, "初始化上报标记数据");
            // Values come back as strings, in stored order.
            LinkedHashMap<String, Object> commonParams = (LinkedHashMap<String, Object>) StringToLinkedHashMap(str);
            ArrayList<LinkedHashMap<String, Object>> mEvents = new ArrayList<>();
            mEvents.add(commonParams);
            String mBody = getRequestData(mEvents, "UTF-8").toString();

            if (SDKConfig.DEBUG_VERSION) {
                Log.i(SDKConfig.TAG, " request url " + url + "--" + mBody);
            }
            ODRAPI.submitReportTask(null,"POST",url, mBody,true);
        }
        // Runs whether or not a record was sent, leaving an empty string in the store.
        clearData();
    }

    public static void PutData(LinkedHashMap<String, Object> linkedMap){
        String s = LinkedHashMapToString(linkedMap);
        Log.d(TAG, "存入标记数据 \n" + s);
        BasicConfig.putString("LogoutData",s);
    }

    public static String getData(){
        String s = BasicConfig.getString("LogoutData");
        // A missing key becomes an empty string, so callers can test isEmpty without a null check.
        if (s == null)
            return "";
        return s;
    }

    public static void clearData(){
        BasicConfig.putString("LogoutData","");
    }

    // 定时刷新标记数据
    private static void refreshdata(){
        if ( getData().isEmpty()){
            Log.d(TAG, "数据为空：");
            return;
        }else {
            String str = getData();
            Log.d(TAG, "数据不为空：");
            LinkedHashMap<String,Object> linkedMap = (LinkedHashMap<String,Object>)StringToLinkedHashMap(str);
            Log.d(TAG,linkedMap.toString());
            String beatime ="";
            // Holds the time of the previous refresh, or the time the caller stored. It is read
            // here before being overwritten below.
            beatime = (String) linkedMap.get("dtEventTime");
            String  time = (String) linkedMap.get("OnlineTime");
            Log.d(TAG, "dtEventTime : " + beatime + " , OnlineTime : " + time );

                SimpleDateFormat birthFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                Date curDate = new Date(System.currentTimeMillis());
                String nowtime = birthFormat.format(curDate);
                // Set before the parse, so the new stamp is saved even if the old one fails to
                // parse.
                linkedMap.put("dtEventTime",nowtime);
                SimpleDateFormat birthFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate2 = null;
                try {
                    curDate2 = birthFormat2.parse(beatime);
                    long date = curDate2.getTime();
                    long nowdate = System.currentTimeMillis();
                    // Whole seconds since the last stamp; a stamp 30 s old gives 30.
                    long longexcept = (nowdate - date) / 1000L;

                    // Together with the next line this adds exactly longexcept: realOntime 60 and
                    // longexcept 31 gives 60 + 1 + 30 = 91.
                    realOntime += (longexcept -30 ) ;
                    realOntime += 30 ;

                    // Stored as a Long, but after a save and reload it comes back as a String.
                    linkedMap.put("OnlineTime",realOntime);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            PutData(linkedMap);

        }

    }

    // 启动定时器
    private static void startTimerTask() {
        if (taskIsStart) {
            return;
        }
        taskIsStart = true;
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    refreshdata();
                }
            };
        }
        // The first run is immediate, then every 30,000 ms on the timer's single background
        // thread.
        timer.schedule(timerTask, 0,30000);
        Log.d(SDKConfig.TAG, "refresh startTimerTask start ");
    }

    /**
     * There is no escaping, so keys and values must not contain ',' or '='. For example, {a=1,
     * b=null} becomes "a=1,b=".
     */
    public static String LinkedHashMapToString(LinkedHashMap linkedHashMap) {
        StringBuffer sb = new StringBuffer();
        Iterator iterator = linkedHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            sb.append(entry.getKey().toString()).append("=").append(entry.getValue() == null ? "" : entry.getValue().toString())
                    .append(iterator.hasNext() ? "," : "");
        }
        return sb.toString();
    }

    public static Map StringToLinkedHashMap(String linkedHashMap) {
        LinkedHashMap<String, Object> map = new LinkedHashMap();
        // StringTokenizer skips empty tokens, so "a=1,,b=" parses to a=1 and b="". A pair with
        // nothing after its '=' maps to "".
        StringTokenizer tokenizer = new StringTokenizer(linkedHashMap,",");
        while (tokenizer.hasMoreTokens()){
            StringTokenizer tk = new StringTokenizer(tokenizer.nextToken(),"=");
            map.put(tk.nextToken(),tk.hasMoreTokens()?tk.nextToken():"");
        }
        return map;
    }

    private static StringBuffer getRequestData(ArrayList<LinkedHashMap<String, Object>> param, String enc) {
        StringBuffer requestMsg = new StringBuffer();
        try {
            Iterator iterator = param.iterator();
            while (iterator.hasNext()) {
                LinkedHashMap<String, Object> map = (LinkedHashMap) iterator.next();
                Iterator iterator2 = map.entrySet().iterator();
                while (iterator2.hasNext()) {
                    Map.Entry<String, Object> item = (Map.Entry) iterator2.next();
                    // Each value is followed by '|', and the final '|' is then swapped for a
                    // newline, so values 1 and x yield "1|x\n".
                    requestMsg.append(item.getValue() == null ? "" : item.getValue().toString()).append("|");
                }
                // 将最后一个分隔符替换为换行
                requestMsg.replace(requestMsg.length() - 1, requestMsg.length(), "\n");
            }
            LogUtil.d(SDKConfig.TAG, "====" + requestMsg.toString());

        } catch (Exception e) {
            // Errors are only printed, and whatever was built so far is returned.
            e.printStackTrace();
        }
        return requestMsg;
    }

}
