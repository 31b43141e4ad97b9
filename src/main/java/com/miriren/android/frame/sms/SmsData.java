package com.miriren.android.frame.sms;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.zalrivio.lib.config.SkynetConfig;
import com.zalrivio.lib.db.DatabaseHandler;
import com.miriren.android.frame.PaymentPlugin;

public final class SmsData {

    private static final String TAG = "SmsData";

    public static void saveMessage(int id, int m, float amount) {
        DatabaseHandler handler = PaymentPlugin.getInstance().getHandler();
        ContentValues v = new ContentValues();
        v.put("_code", id);
        v.put("_method", m);
        v.put("_amount", amount);
        v.put("_t", PlayTimer.getInstance().getPlayedTime());
        handler.insert("p_messages", v);
    }

    final static class PendingRecord {

        long time;
        int count;
        long messageId;

    }

    /**
     * 未被忽略的非充值消息记录
     * @return null表示没有
     */
    static PendingRecord loadPendingRecord() {

        DatabaseHandler handler = PaymentPlugin.getInstance().getHandler();

        long time = 0;
        {
            // 先求出最后一条非充值消息的时间
            String sql = "SELECT _t FROM p_messages WHERE _code != -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1";
            Cursor cursor = handler.query(sql, (String[]) null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    time = cursor.getLong(0);
                }
                cursor.close();
            }
        }
        // 然后把所有未被忽略的非充值消息都找到
        if (time == 0) {
            return null;
        }

        PendingRecord record = null;
        {
            // 统计消息数量
            String sql = "SELECT _id FROM p_messages WHERE _code != -1 AND _ign = 0";
            Cursor cursor = handler.query(sql, (String[]) null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (record == null) {
                        record = new PendingRecord();
                    }
                    record.count++;
                    record.time = time;
                    record.messageId = cursor.getLong(0);
                }
                cursor.close();
            }
        }

        return record;
    }

    static void ignoreMessages(long maxId) {
        DatabaseHandler handler = PaymentPlugin.getInstance().getHandler();
        String sql = "UPDATE p_messages SET _ign = 1 WHERE _code != -1 AND _ign = 0 AND _id <= " + maxId;
        handler.execSql(sql, (Object[]) null);
    }

    final static class PaymentRecord {
        /** 充值发生的时间，seconds */
        long lastTime;
        /** 总的充值金额 */
        float totalAmount;
        /** 消息数量 */
        int count;
        /** 消息id */
        long messageId;
    }

    /**
     *
     * @param t 把多少秒内的消息作为作为一笔充值的消息
     * @return 充值记录
     */
    static PaymentRecord loadPaymentRecord(long t) {

        DatabaseHandler handler = PaymentPlugin.getInstance().getHandler();

        long lastPaymentTime = 0;
        {
            // 先求出最后一次充值的时间（找id最大的充值消息）
            String sql = "SELECT _t FROM p_messages WHERE _code = -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1";
            Cursor cursor = handler.query(sql, (String[]) null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    lastPaymentTime = cursor.getLong(0);
                }
                cursor.close();
            }
        }

        if (lastPaymentTime == 0) {
            return null;
        }

        PaymentRecord record = null;
        {
            // 找出这个时间前t秒的消息的总额
            String sql = "SELECT _id, _amount FROM p_messages WHERE _code = -1 AND _ign = 0 AND _t >= ? AND _t <= ?";
            long from = lastPaymentTime - t;
            long to = lastPaymentTime;
            String[] selectionArgs = { String.valueOf(from), String.valueOf(to) };
            Cursor cursor = handler.query(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    if (record == null) {
                        record = new PaymentRecord();
                        record.lastTime = lastPaymentTime;
                    }
                    record.totalAmount += cursor.getFloat(1);
                    record.count++;
                    // 记录最后读到的消息id
                    record.messageId = cursor.getLong(0);
                }

                if (record != null) {
                    if (SkynetConfig.DEBUG_VERSION) {
                        Log.d(TAG, "lastTimeSecs=" + record.lastTime + ", totalAmount=" + record.totalAmount + ", count=" + record.count + ", id=" + record.messageId);
                    }
                }

                cursor.close();
            }
        }

        return record;
    }

    static void ignorePayments(long maxId) {
        DatabaseHandler handler = PaymentPlugin.getInstance().getHandler();
        String sql = "UPDATE p_messages SET _ign = 1 WHERE _code = -1 AND _ign = 0 AND _id <= " + maxId;
        handler.execSql(sql, (Object[]) null);
    }

}
