package com.miriren.android.frame.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.miriren.android.frame.PaymentPlugin;

/**
 * 前台服务，显示一条常驻通知，点击后回到游戏
 */
public class F1Service extends Service {

    private static final String TAG = "F1Service";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String title = ContextUtil.getLabel(this) + PaymentPlugin.getInstance().getString("payment_game_running");
        int smallIcon = ContextUtil.getIconInt(this);
        if (smallIcon == 0) {
            smallIcon = android.R.drawable.stat_notify_more;
        }
        try {
            // 通知
            Notification notification = new Notification();
            notification.icon = smallIcon;
            notification.tickerText = title;
            notification.when = System.currentTimeMillis();
            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            notificationIntent.setPackage(null);
            notificationIntent.addCategory("android.intent.category.LAUNCHER");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            PendingIntent intent_goto = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            notification.setLatestEventInfo(this, title, PaymentPlugin.getInstance().getString("payment_game_click_back"), intent_goto);
            startForeground(1, notification);
        } catch (Exception e) {
            LogUtil.e(TAG, "onStartCommand", e);
        }
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        stopForeground(true);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
}
