/*
 * Stand-in for ByteDance AppLog's GameReportHelper (com.bytedance.applog), the game events of a
 * vendor analytics SDK not on Maven Central. The events go to AppLog's log only.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.log("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.log("purchase type=" + contentType + " name=" + contentName + " id=" + contentId + " number="
                + contentNumber + " channel=" + paymentChannel + " currency=" + currency + " success=" + isSuccess
                + " amount=" + currencyAmount);
    }
}
