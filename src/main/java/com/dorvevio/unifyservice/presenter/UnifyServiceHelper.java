package com.dorvevio.unifyservice.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvevio.unifyhelper.utility.LogUtils;
import com.dorvevio.unifyservice.model.plugins.PluginModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joor.Reflect;

/**
 * 服务列表：按入口配置创建 UnifyService$$&lt;class_uid&gt; 服务并记录各自的消息数
 */
public class UnifyServiceHelper {
    private static final String TAG = "UnifyServiceHelper";
    private static final String SERVICE_CLASS_PREFIX = "com.dorvevio.unifyservice.UnifyService$$";

    private static UnifyServiceHelper mInstance;

    public List<PluginModel> pluginModelList;

    public static synchronized UnifyServiceHelper getInstance() {
        if (mInstance == null) {
            mInstance = new UnifyServiceHelper();
        }
        return mInstance;
    }

    /**
     * 创建配置里的服务（包里没有的跳过），用入口参数和各自的服务地址初始化，再读取消息数
     */
    public void loadServices(Activity activity, HashMap<String, Object> params, List<PluginModel.ConfigData> configs) {
        List<PluginModel> list = new ArrayList<PluginModel>();
        for (PluginModel.ConfigData config : configs) {
            Object service;
            try {
                service = Class.forName(SERVICE_CLASS_PREFIX + config.class_uid).newInstance();
            } catch (Throwable e) {
                LogUtils.i(TAG, "service " + config.class_uid + " is not present, skipped");
                continue;
            }
            HashMap<String, Object> serviceParams = new HashMap<String, Object>(params);
            if (!TextUtils.isEmpty(config.srv_url)) {
                serviceParams.put("srvUrl", config.srv_url);
            }
            if (!TextUtils.isEmpty(config.request_path)) {
                serviceParams.put("requestPath", config.request_path);
            }
            try {
                Reflect.on(service).call("init", activity, serviceParams);
                PluginModel model = new PluginModel(config, service, activity);
                model.readMessageCount(activity);
                list.add(model);
            } catch (Exception e) {
                LogUtils.e(TAG, "service " + config.class_uid + " failed: " + e);
            }
        }
        pluginModelList = list;
    }

    /**
     * 服务通知的消息数
     */
    public void setMessageCount(String serviceKey, int messageHintType, int messageCount) {
        if (pluginModelList == null) {
            return;
        }
        for (PluginModel model : pluginModelList) {
            if (model.serviceKey.equals(serviceKey)) {
                model.messageHintType = messageHintType;
                model.messageCount = messageCount;
            }
        }
    }

    /**
     * 全部服务的未读消息数
     */
    public int getUnreadMessageCount() {
        int count = 0;
        if (pluginModelList != null) {
            for (PluginModel model : pluginModelList) {
                count += model.messageCount;
            }
        }
        return count;
    }
}
