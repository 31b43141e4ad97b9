package com.miriren.android;

import android.text.TextUtils;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.ixlavik.zenvidex.plugin.dlog.DlogPlugin;
import com.zalrivio.lib.utils.LogUtil;

/**
 * 支付框架的Dlog打点：事件交给Dlog统计（com.calbedex.v2）。
 */
public final class DskyDlogPlugin {

    private static final String TAG = "DskyDlogPlugin";

    private DskyDlogPlugin() {
    }

    /**
     * 自定义事件
     *
     * @param label  事件ID
     * @param action 事件参数
     * @param value  事件参数值
     */
    public static void CustomEvent(String label, String action, String value) {
        DlogPlugin.CustomEvent(label, action, value);
    }

    /**
     * 打点事件
     *
     * @param eventId 事件ID
     * @param label   事件参数
     * @param action  事件参数值
     * @param value   附加信息，没有时为action
     */
    public static void CustomEventPoint(String eventId, String label, String action, String value) {
        if (!DlogPlugin.isEnable()) {
            return;
        }
        LogUtil.d(TAG, "CustomEventPoint eventId:" + eventId + " label:" + label + " action:" + action + " value:" + value);
        CustomEventVo vo = new CustomEventVo();
        vo.setEventId(eventId);
        vo.setEventParam(label);
        vo.setEventParamValue(action);
        vo.setExtStr1(TextUtils.isEmpty(value) ? action : value);
        CalbeDexV2API.CustomEventFlow(vo);
    }
}
