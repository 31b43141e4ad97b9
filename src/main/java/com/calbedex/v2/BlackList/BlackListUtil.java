package com.calbedex.v2.BlackList;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.utils.DlogSdkResourceLoader;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 黑名单：名单中的事件（记录的 method 或自定义事件的 EventId）不上报
 */
public class BlackListUtil {

    private static final String TAG = "Dsv2Trackstat";
    private static BlackListUtil sInstance;
    private static volatile Set<String> sBlackList = Collections.emptySet();

    private final Context mContext;
    private final String mAppKey;

    private BlackListUtil(Context context, String appKey) {
        mContext = context.getApplicationContext();
        mAppKey = appKey;
    }

    public static synchronized BlackListUtil getInstance(Context context, String appKey) {
        if (sInstance == null) {
            sInstance = new BlackListUtil(context, appKey);
        }
        return sInstance;
    }

    /**
     * 读取黑名单配置
     */
    public void getConfig() {
        sBlackList = DlogSdkResourceLoader.getDefault(mContext).getBlackList();
        Log.d(TAG, "blackList of " + mAppKey + ": " + sBlackList);
    }

    /**
     * @return true 表示该记录不上报（空记录：Handler 校验未通过，没有可上报的内容）
     */
    public static boolean isRejected(LinkedHashMap<String, Object> data) {
        if (data == null) {
            return true;
        }
        Set<String> list = sBlackList;
        return list.contains(String.valueOf(data.get("method"))) || list.contains(String.valueOf(data.get("EventId")));
    }
}
