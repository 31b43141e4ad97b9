package com.dorvevio.unifyservice.model.plugins;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dorvevio.unifyhelper.utility.LogUtils;

import org.joor.Reflect;

/**
 * 一个服务：服务端配置和它的实现类 UnifyService$$&lt;class_uid&gt;
 * （方法 init, getServiceIcon, getMessageCount, getMessageHintType, getServiceKey, getServiceName, run）
 */
public class PluginModel {
    private static final String TAG = "PluginModel";

    public ConfigData configData;
    public Object service;
    public String serviceKey;
    public String serviceName;
    /**
     * 0：红点，1：数字
     */
    public int messageHintType;
    public int messageCount;

    public static class ConfigData {
        /**
         * 实现类名后缀
         */
        public String class_uid;
        public String icon_url;
        public String srv_url;
        public String request_path;
    }

    public PluginModel(ConfigData configData, Object service, Context context) {
        this.configData = configData;
        this.service = service;
        serviceKey = Reflect.on(service).call("getServiceKey", context).get();
        serviceName = Reflect.on(service).call("getServiceName", context).get();
        messageHintType = Reflect.on(service).call("getMessageHintType", context).<Integer>get();
    }

    /**
     * 重新读取消息数（打开过服务之后）
     */
    public void readMessageCount(Activity activity) {
        messageCount = Reflect.on(service).call("getMessageCount", activity).<Integer>get();
        LogUtils.d(TAG, serviceKey + " messageCount=" + messageCount);
    }

    public Uri getServiceIcon(Context context) {
        try {
            return Reflect.on(service).call("getServiceIcon", context).get();
        } catch (Exception e) {
            LogUtils.e(TAG, serviceKey + " has no icon: " + e);
            return null;
        }
    }

    public void run(Activity activity) {
        LogUtils.d(TAG, "run " + serviceKey);
        Reflect.on(service).call("run", activity);
    }
}
