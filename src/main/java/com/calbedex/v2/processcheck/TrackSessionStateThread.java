package com.calbedex.v2.processcheck;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 检测游戏是否在前台，前后台切换时通知监听者（登录/登出）
 */
public class TrackSessionStateThread implements Runnable {
    private static final String TAG = "skynetDlog";

    private static final int CHECK_TOP_INTERVAL = 5000;

    /**
     * 前后台切换的监听
     */
    public interface TrackSessionStateListener {
        void onPlayerLogin(Context context);

        void onPlayerLogout(Context context);
    }

    private Context context;
    private TrackSessionStateListener listener;
    private boolean initOk = false;

    private String[] mNames; //所有的activity的名字

    public TrackSessionStateThread(Context c, TrackSessionStateListener listener) {
        context = c.getApplicationContext();
        this.listener = listener;
        if (!checkPermission(c, "android.permission.GET_TASKS")) {
            // 没有读取到任务清单的权限
            return;
        }

        // 读取当前的所有activity的名字
        mNames = readAllActivityClassName();
        initOk = true;
    }

    private String[] readAllActivityClassName() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] ais = pi.activities;
            if (ais != null) {
                String[] res = new String[ais.length];
                int pos = 0;
                for (ActivityInfo ai : ais) {
                    res[pos++] = ai.name;
                }
                return res;
            }
        } catch (Exception e) {
        }
        return null;
    }

    private boolean isLastTopStatus = false;

    private boolean isReportLogin = false;

    /**
     * 读取前台Activity信息，判断本应用是否在前台，
     * 前台转后台时上报登出，后台转前台时上报登录（首次进入前台不上报）
     */
    private void check() {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
        if (infos == null || infos.size() <= 0) {
            return;
        }

        ComponentName top = infos.get(0).topActivity;
        if (top == null) {
            return;
        }

        boolean isStackTop = false;//是否在栈顶

        String className = top.getClassName();
        if (mNames == null || className == null) {
            return;
        }

        for (String n : mNames) {
            if (n.equals(className)) {
                isStackTop = true;
                break;
            }
        }

        if (!isStackTop) {
            if (isLastTopStatus) {
                // 在前台的转在后台
                listener.onPlayerLogout(context);
            }
        } else {
            if (!isLastTopStatus) {
                if (isReportLogin) {
                    listener.onPlayerLogin(context);
                }
                isReportLogin = true;
            }
        }

        isLastTopStatus = isStackTop;
    }

    @Override
    public void run() {
        if (!initOk) {
            return;
        }

        while (true) {
            check();
            try {
                Thread.sleep(CHECK_TOP_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean checkPermission(Context context, String permission) {
        PackageManager localPackageManager = context.getPackageManager();
        return PackageManager.PERMISSION_GRANTED == localPackageManager
                .checkPermission(permission, context.getPackageName());
    }
}
