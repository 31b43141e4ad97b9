/*
 * Formats millisecond timestamps as Chinese display strings, either relative to now or as dates in
 * the default time zone.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFomatTools {
    /**
     * 根据 时间戳来获取  一个多长时间段的字符串
     */
    public static String getStringByTime(long timestamp) {
        long currTime = System.currentTimeMillis();
        // The elapsed whole seconds pick the bucket. Under 60 s gives "0分钟前". From 5 to 60 minutes
        // the value rounds down to a multiple of five: 1020 s gives 17 minutes, shown as 15. A
        // future timestamp yields a negative value and falls into the first branch.
        long timeStamp_s = (currTime - timestamp) / 1000;
        //根据时间戳 转化 一个多长时间段的字符串
        if (timeStamp_s < 60 * 5) {
            //代表 5分钟之内  【 <5分钟】
            return ((timeStamp_s / 60)) + "分钟前";
        } else if (timeStamp_s >= 60 * 5 && timeStamp_s < 60 * 60) {
            //代表一小时内  【 >=5分钟 && <1小时】
            return (timeStamp_s / 60 / 5 * 5) + "分钟前";
        } else if (timeStamp_s >= 60 * 60 && timeStamp_s < 60 * 60 * 24) {
            //代表1天内  【 >=1小时 && <1天】
            Date date = new Date(timestamp);
            // Between one hour and one day, the clock time of the timestamp is shown, not the
            // elapsed time.
            java.text.DateFormat format = new SimpleDateFormat("HH时mm分钟");
            return format.format(date);
        } else if (timeStamp_s >= 60 * 60 * 24 && timeStamp_s < 60 * 60 * 24 * 7) {
            //代表1-7天内  【 >=1天 && <7天】
            return (timeStamp_s / 60 / 60 / 24) + "天前";
        } else if (timeStamp_s >= 60 * 60 * 24 * 7 && timeStamp_s < 60 * 60 * 24 * 365) {
            //代表一年内  【 >=7天 && <1年】
            Date date = new Date(timestamp);
            java.text.DateFormat format = new SimpleDateFormat("MM月dd日");
            return format.format(date);
        } else {
            //代表一年及以上  【 >=1年】
            Date date = new Date(timestamp);
            java.text.DateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            return format.format(date);
        }
    }
    public static String getTimeDesc(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String date = "";
        try {
            // SimpleDateFormat.format accepts the boxed long as a Number of epoch milliseconds;
            // any exception leaves the empty string.
            date = sdf.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }
}
