package com.zalrivio.android.alipay;

/**
 * 支付宝旧版支付的结果文本：resultStatus={..};memo={..};result={..}。
 */
final class AlipayResult {

    String resultStatus;
    String memo;
    String result;

    AlipayResult(String raw) {
        for (String part : raw.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String value = part.substring(open + 2, part.length() - 1);
            String key = part.substring(0, open);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }
}
