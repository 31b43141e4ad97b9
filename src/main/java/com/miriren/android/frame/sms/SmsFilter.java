package com.miriren.android.frame.sms;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.db.DatabaseHandler;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.filter.BaseFilter;

public final class SmsFilter extends BaseFilter {

    private static final String TAG = "SmsFilter";

    private BaseFilter parentFilter;
    private Context context;

    public SmsFilter(BaseFilter parentFilter) {
        super(parentFilter.getPaymentMethod(), parentFilter.getPaymentInfo());
        this.parentFilter = parentFilter;
        context = PaymentPlugin.getInstance().getApplicationContext();
    }

    @Override
    public final boolean isBlocked() {
        SmsConfigs configs = SmsConfigLoader.loadConfig(context);
        boolean notOkBlocked = false;
        SmsConfigs.NotOkRule notOkRule = configs.notOkRule;
        if (notOkRule.isEffective) {
            notOkBlocked = checkNotOk(notOkRule);
        } else {
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, getName() + " sms non ok not effective");
            }
        }
        if (!notOkBlocked) {
            SmsConfigs.OkRule okRule = configs.okRule;
            if (okRule.isEffective) {
                notOkBlocked = checkOk(okRule);
            } else {
                if (SkynetConfig.DEBUG_VERSION) {
                    Log.i(TAG, getName() + " sms ok not effective");
                }
            }
        }
        return notOkBlocked || parentFilter.isBlocked();
    }

    private boolean checkSmsLimits() {
        // 获取配置
        SmsConfigs configs = SmsConfigLoader.loadConfig(context);

        // -----------------------------------------------------------------------
        // 读取最近一条sms记录，然后判断是否限制
        boolean notOkBlocked = false;
        SmsConfigs.NotOkRule notOkRule = configs.notOkRule;
        if (notOkRule.isEffective) {
            DatabaseHandler db = PaymentPlugin.getInstance().getHandler();
            long time = 0;
            Cursor cursor = db.query("SELECT _t FROM p_messages WHERE _code != -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1",
                    null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    time = cursor.getLong(0);
                }
                cursor.close();
            }
            SmsData.PendingRecord result = null;
            if (time != 0) {
                cursor = db.query("SELECT _id FROM p_messages WHERE _code != -1 AND _ign = 0", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (result == null) {
                            result = new SmsData.PendingRecord();
                        }
                        result.count++;
                        result.time = time;
                        result.messageId = cursor.getLong(0);
                    }
                    cursor.close();
                }
            }

            if (result != null) {
                boolean overCountBlocked;
                boolean stillEffective;
                overCountBlocked = result.count >= notOkRule.maxTransactions;
                if (overCountBlocked && SkynetConfig.DEBUG_VERSION) {
                    Log.w(TAG, "sms_not_ok, exceeds max transactions, count=" + result.count + ", max=" + notOkRule.maxTransactions);
                }
                stillEffective = PlayTimer.getInstance().getPlayedTime() - result.time <= notOkRule.excludedDurationSecs;
                if (stillEffective && overCountBlocked) {
                    if (SkynetConfig.DEBUG_VERSION) {
                        Log.w(TAG, "sms_not_ok, is still effective, passed seconds=" + (PlayTimer.getInstance().getPlayedTime() - result.time) + ", effective seconds=" + notOkRule.excludedDurationSecs);
                    }
                }
                if (overCountBlocked) {
                    if (stillEffective) {
                        notOkBlocked = true;
                    } else {
                        // 废弃的不再使用，防止被使用，在此进行置1标注
                        long maxId = result.messageId;
                        db.execSql("UPDATE p_messages SET _ign = 1 WHERE _code != -1 AND _ign = 0 AND _id <= " + maxId,
                                null);
                    }
                }
            }
        } else { // 未生效
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, getName() + " sms non ok not effective");
            }
        }

        if (notOkBlocked) {
            return true;
        }

        // ---------------------------------------------------------------------
        // 读取统计时段内的成功短信，然后判断是否限制
        boolean okBlocked = false;
        SmsConfigs.OkRule okRule = configs.okRule;
        if (okRule.isEffective) {
            SmsData.PaymentRecord result = SmsData.loadPaymentRecord(okRule.collectingSeconds);

            if (result != null) {
                boolean overAmountBlocked;
                boolean overCountBlocked;
                boolean stillEffective;
                overAmountBlocked = result.totalAmount >= okRule.maxAmount
                        || Math.abs(result.totalAmount - okRule.maxAmount) < 1 / 1000f;
                overCountBlocked = result.count >= okRule.maxTransactions;
                stillEffective = PlayTimer.getInstance().getPlayedTime() - result.lastTime <= okRule.excludedDurationSecs;
                if (overAmountBlocked && SkynetConfig.DEBUG_VERSION) {
                    Log.w(TAG, "sms_ok, exceeds amount, amount=" + result.totalAmount + ", max=" + okRule.maxAmount);
                }
                if (overCountBlocked && SkynetConfig.DEBUG_VERSION) {
                    Log.w(TAG, "sms_ok, exceeds max transactions, count=" + result.count + ", max=" + okRule.maxTransactions);
                }
                if (stillEffective && (overAmountBlocked || overCountBlocked)) {
                    if (SkynetConfig.DEBUG_VERSION) {
                        Log.w(TAG, "sms_ok, is still effective, passed seconds=" + (PlayTimer.getInstance().getPlayedTime() - result.lastTime) + ", effective seconds=" + okRule.excludedDurationSecs);
                    }
                }
                if (overAmountBlocked || overCountBlocked) {
                    if (stillEffective) {
                        okBlocked = true;
                    } else {
                        // 废弃的不再使用，防止被使用，在此进行置1标注
                        long maxId = result.messageId;
                        PaymentPlugin.getInstance().getHandler()
                                .execSql("UPDATE p_messages SET _ign = 1 WHERE _code = -1 AND _ign = 0 AND _id <= " + maxId,
                                null);
                    }
                }
            }
        } else { // 未生效
            if (SkynetConfig.DEBUG_VERSION) {
                Log.i(TAG, getName() + " sms ok not effective");
            }
        }

        if (okBlocked) {
            return true;
        }

        return false;
    }

    private boolean checkNotOk(SmsConfigs.NotOkRule notOkRule) {
        final DatabaseHandler db = PaymentPlugin.getInstance().getHandler();
        long time = 0;

        // 先取最近一条未忽略的非成功短信的时间
        Cursor cursor = db.query("SELECT _t FROM p_messages WHERE _code != -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1",
                null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                time = cursor.getLong(0);
            }
            cursor.close();
        }
        SmsData.PendingRecord result = null;
        if (time != 0) {
            cursor = db.query("SELECT _id FROM p_messages WHERE _code != -1 AND _ign = 0", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (result == null) {
                        result = new SmsData.PendingRecord();
                    }
                    result.count++;
                    result.time = time;
                    result.messageId = cursor.getLong(0);
                }
                cursor.close();
            }
        }

        if (result != null) {
            boolean overCountBlocked;
            boolean stillEffective;
            overCountBlocked = result.count >= notOkRule.maxTransactions;
            if (overCountBlocked && SkynetConfig.DEBUG_VERSION) {
                Log.w(TAG, "sms_not_ok, exceeds max transactions, count=" + result.count + ", max=" + notOkRule.maxTransactions);
            }
            stillEffective = PlayTimer.getInstance().getPlayedTime() - result.time <= notOkRule.excludedDurationSecs;
            if (stillEffective && overCountBlocked) {
                if (SkynetConfig.DEBUG_VERSION) {
                    Log.w(TAG, "sms_not_ok, is still effective, passed seconds=" + (PlayTimer.getInstance().getPlayedTime() - result.time) + ", effective seconds=" + notOkRule.excludedDurationSecs);
                }
            }
            if (overCountBlocked) {
                if (stillEffective) {
                    return true;
                } else {
                    // 废弃的不再使用，防止被使用，在此进行置1标注
                    long maxId = result.messageId;
                    db.execSql("UPDATE p_messages SET _ign = 1 WHERE _code != -1 AND _ign = 0 AND _id <= " + maxId,
                            null);
                }
            }
        }
        return false;
    }

    private boolean checkOk(SmsConfigs.OkRule okRule) {
        long collectingSeconds = okRule.collectingSeconds;
        final DatabaseHandler db = PaymentPlugin.getInstance().getHandler();
        long time = 0;

        Cursor timeCursor = db.query("SELECT _t FROM p_messages WHERE _code = -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1",
                null);
        if (timeCursor != null) {
            if (timeCursor.moveToNext()) {
                time = timeCursor.getLong(0);
            }
            timeCursor.close();
        }

        SmsData.PaymentRecord result = null;

        Cursor cursor;
        if (time != 0) {
            cursor = db.query("SELECT _id, _amount FROM p_messages WHERE _code = -1 AND _ign = 0 AND _t >= ? AND _t <= ?",
                    new String[]{String.valueOf(time - collectingSeconds), String.valueOf(time)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (result == null) {
                        result = new SmsData.PaymentRecord();
                    }
                    result.lastTime = time;
                    result.totalAmount += cursor.getFloat(1);
                    result.count++;
                    result.messageId = cursor.getLong(0);
                }
                if (result != null && SkynetConfig.DEBUG_VERSION) {
                    Log.d("SmsData", "lastTimeSecs=" + result.lastTime + ", totalAmount=" + result.totalAmount
                            + ", count=" + result.count + ", id=" + result.messageId);
                }
                cursor.close();
            }
        }

        if (result != null) {
            boolean overAmountBlocked;
            boolean overCountBlocked;
            boolean stillEffective;
            overAmountBlocked = result.totalAmount >= okRule.maxAmount
                    || Math.abs(result.totalAmount - okRule.maxAmount) < 1 / 1000f;
            overCountBlocked = result.count >= okRule.maxTransactions;
            stillEffective = PlayTimer.getInstance().getPlayedTime() - result.lastTime <= okRule.excludedDurationSecs;
            if (overAmountBlocked && SkynetConfig.DEBUG_VERSION) {
                Log.w(TAG, "sms_ok, exceeds amount, amount=" + result.totalAmount + ", max=" + okRule.maxAmount);
            }
            if (overCountBlocked && SkynetConfig.DEBUG_VERSION) {
                Log.w(TAG, "sms_ok, exceeds max transactions, count=" + result.count + ", max=" + okRule.maxTransactions);
            }
            if (stillEffective && (overAmountBlocked || overCountBlocked)) {
                if (SkynetConfig.DEBUG_VERSION) {
                    Log.w(TAG, "sms_ok, is still effective, passed seconds=" + (PlayTimer.getInstance().getPlayedTime() - result.lastTime) + ", effective seconds=" + okRule.excludedDurationSecs);
                }
            }
            if (overAmountBlocked || overCountBlocked) {
                if (stillEffective) {
                    return true;
                } else {
                    // 废弃的不再使用，防止被使用，在此进行置1标注
                    long maxId = result.messageId;
                    PaymentPlugin.getInstance().getHandler()
                            .execSql("UPDATE p_messages SET _ign = 1 WHERE _code = -1 AND _ign = 0 AND _id <= " + maxId,
                            null);
                }
            }

        }

        return false;
    }
}
