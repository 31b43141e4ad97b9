package com.calbedex.track;

import java.util.Map;

/**
 * 上报前的本地参数检查
 */
public class CheckParamUtil {

    public static class CheckResult {
        public boolean result = true;
        public String errorMsg;
    }

    /**
     * 注册：consumerkey、pid
     */
    public static CheckResult checkRegisterParams(Map<String, Object> dataMap) {
        return checkRequired(dataMap, "consumerkey", "pid");
    }

    /**
     * 登陆或者开始：consumerkey、pid
     */
    public static CheckResult checkSessionStartParams(Map<String, Object> dataMap) {
        return checkRequired(dataMap, "consumerkey", "pid");
    }

    /**
     * 登出或者结束：consumerkey，在线时长 onlinetime（秒，不能为负）；pid与会话id取自开始时的记录
     */
    public static CheckResult checkSessionEndParams(Map<String, Object> dataMap) {
        CheckResult result = checkRequired(dataMap, "consumerkey", "onlinetime");
        if (!result.result) {
            return result;
        }
        Object onlinetime = dataMap.get("onlinetime");
        if (!(onlinetime instanceof Integer) || (Integer) onlinetime < 0) {
            return fail("onlinetime must be a non-negative integer : " + onlinetime);
        }
        return result;
    }

    /**
     * 消费：consumerkey、pid
     */
    public static CheckResult checkConsumeParams(Map<String, Object> dataMap) {
        return checkRequired(dataMap, "consumerkey", "pid");
    }

    /**
     * 储值：consumerkey、pid
     */
    public static CheckResult checkRechargeParams(Map<String, Object> dataMap) {
        return checkRequired(dataMap, "consumerkey", "pid");
    }

    /**
     * 自定义上报：consumerkey
     */
    public static CheckResult checkReportParams(Map<String, Object> dataMap) {
        return checkRequired(dataMap, "consumerkey");
    }

    private static CheckResult checkRequired(Map<String, Object> dataMap, String... keys) {
        for (String key : keys) {
            Object value = dataMap == null ? null : dataMap.get(key);
            if (value == null || value.toString().trim().length() == 0) {
                return fail(key + " is empty");
            }
        }
        return new CheckResult();
    }

    private static CheckResult fail(String msg) {
        CheckResult result = new CheckResult();
        result.result = false;
        result.errorMsg = msg;
        return result;
    }
}
