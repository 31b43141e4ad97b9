package com.miriren.android.frame.sms;

/**
 * 短信支付的限制规则：支付成功（okRule）和未成功（notOkRule）各一条。
 */
public final class SmsConfigs {

    public OkRule okRule;
    public NotOkRule notOkRule;

    /**
     * 成功规则：统计时长内成功的次数或金额超过上限时，在排除时长内不再用短信支付。
     */
    public static final class OkRule {
        public boolean isEffective;
        public long collectingSeconds;
        public int maxTransactions;
        public double maxAmount;
        public long excludedDurationSecs;
        public boolean uploadAppsWhenHit;
    }

    /**
     * 未成功规则：连续未成功的次数超过上限时，在排除时长内不再用短信支付。
     */
    public static final class NotOkRule {
        public boolean isEffective;
        public int maxTransactions;
        public long excludedDurationSecs;
    }
}
