/*
 * Reports a remaining-gift count for a mini-program service entry through a local broadcast rather
 * than a return value. getMessageCount starts an asynchronous query with the inherited game id,
 * player id and service URL fields, then returns 0 at once. The query's success callback clamps
 * the count and hands it to notifyGiftCount, which broadcasts it under the inherited service key
 * with hint type 1, the same value getMessageHintType returns.
 */
package com.dorvevio.unifyservice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorvevio.unifyhelper.core.BaseUnifyService;
import com.dorvevio.unifyhelper.core.util.UnifyUtil;
import com.dorvevio.unifyhelper.utility.LogUtils;

import java.util.HashMap;

public class UnifyService$$DouwanCity extends BaseUnifyService {
    private static final String TAG = "UnifyService$$DouwanCity";

    public UnifyService$$DouwanCity() {
        this("unify_wechat_douwancity_icon", "逗玩城", "WXMiniProgram");
    }

    protected UnifyService$$DouwanCity(String serviceIcon, String serviceName, String serviceKey) {
        super(serviceIcon, serviceName, serviceKey);
    }

    @Override
    public void init(Context context, HashMap<String, Object> map) {
        super.init(context, map);
    }

    @Override
    public int getMessageCount(final Context context) {
        // The 0 returned below is not the count: callers get the real value only through the
        // broadcast, and a failed query sends nothing and only logs.
        UnifyUtil.queryRemainGiftCount(context, mGameId, mPlayerId, mServiceUrl, new UnifyUtil.RemainGiftCountQueryIntf() {
            @Override
            public void onSuccess(int remainGiftCount) {
                // The count is clamped into 1..99 before sending, so -3 becomes 1, 150 becomes 99
                // and 42 stays 42.
                if (remainGiftCount < 0) {
                    remainGiftCount = 1;
                }
                if (remainGiftCount > 99) {
                    remainGiftCount = 99;
                }
                LogUtils.i(TAG, "UnifyGetRemainGift remainGiftCount:" + remainGiftCount);

                notifyGiftCount(context, remainGiftCount);
            }

            @Override
            public void onFail(String msg) {
                LogUtils.i(TAG, "UnifyGetRemainGift ERR:" + msg);
            }
        });
        return 0;
    }

    private void notifyGiftCount(Context context, int remainGiftCount) {
        // With a null context no broadcast is sent and the queried count is dropped.
        if (context != null) {
            Intent intent1 = new Intent();
            intent1.setAction("com.dorvevio.unifyservice.messagebroadcast");
            intent1.putExtra("serviceKey", mServiceKey);
            intent1.putExtra("messageHintType", 1);
            intent1.putExtra("messageCount", remainGiftCount);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
        }
    }

    @Override
    public int getMessageHintType(final Context context) {
        return 1;
    }

    @Override
    public void run(Context context) {
        super.run(context);
    }
}
