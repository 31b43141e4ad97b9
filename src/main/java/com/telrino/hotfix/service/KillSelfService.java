package com.telrino.hotfix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.telrino.hotfix.install.HotfixLog;

/**
 * 重启服务：在独立进程中运行，主进程被杀掉后等待 Delayed 毫秒，再启动 PackageName 的启动页，然后停止自己。
 * extras: PackageName (String), Delayed (long, 毫秒, 默认 2000)
 */
public class KillSelfService extends Service {

    private final Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String packageName = intent.getStringExtra("PackageName");
        long delayed = intent.getLongExtra("Delayed", 2000L);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent launch = packageName == null ? null : getPackageManager().getLaunchIntentForPackage(packageName);
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launch);
                } else {
                    HotfixLog.error("hotfix", "no launch intent for " + packageName);
                }
                stopSelf();
            }
        }, delayed);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
