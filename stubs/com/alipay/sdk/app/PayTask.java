/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which opens the Alipay app or its web
 * cashier to pay an order. There is no Alipay here: the stand-in takes the order string, keeps it for
 * tests to read, and answers unpaid: "6001" (the payer cancelled) unless a test's own call of
 * answerNext() chose another answer for the next payment, "9000" (paid) or a failure such as "4000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String CANCELLED = "6001";

    private static String sNextStatus = CANCELLED;
    private static String sLastOrder;

    public PayTask(Activity activity) {
    }

    /** A test's choice of the answer to the next payment ("9000" paid, "6001" cancelled, else failed). */
    public static synchronized void answerNext(String resultStatus) {
        sNextStatus = resultStatus;
    }

    /** The order string of the last payment asked for, or null. */
    public static synchronized String lastOrder() {
        return sLastOrder;
    }

    private static synchronized String take(String orderInfo) {
        sLastOrder = orderInfo;
        String status = sNextStatus;
        sNextStatus = CANCELLED;
        return status;
    }

    private static String memo(String status) {
        if ("9000".equals(status)) {
            return "";
        }
        return CANCELLED.equals(status) ? "用户中途取消" : "支付失败";
    }

    /** Old (v1) interface: "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showLoading) {
        String status = take(orderInfo);
        return "resultStatus={" + status + "};memo={" + memo(status) + "};result={"
                + ("9000".equals(status) ? orderInfo + "&success=\"true\"" : "") + "}";
    }

    /** v2 interface: the keys resultStatus, memo and result. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = take(orderInfo);
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("memo", memo(status));
        result.put("result", "9000".equals(status) ? orderInfo : "");
        return result;
    }
}
