/*
 * Hosts the Egret native game runtime and its SDK hooks. onCreate checks OpenGL ES, configures and
 * initializes EgretNativeAndroid, and hands the activity to NativeUtils and SdkUtils. checkLimit
 * then polls until the three listed permissions are granted before it shows the runtime's root
 * layout with a full-screen loading image on top. NativeUtils later calls public methods such as
 * removeLoadImage and switchUserCloseGame from JS messages; these show dialogs that close, log out
 * or restart the game. Lifecycle callbacks go to IdsZenvidex, and resume and pause also drive the
 * Egret runtime.
 */
package com.zenvodor.tjjh;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixlavik.zenvidex.api.IdsZenvidex;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import belroMex.SdkUtils;

import utils.RonUtils;

public class MainActivity extends Activity {

    /**
     * Public because NativeUtils.initAll reads it to register the JS callbacks; it is assigned in
     * onCreate before the OpenGL check, so it is non-null even when onCreate returns early.
     */
    public EgretNativeAndroid nativeAndroid;

    public static final String CHANNEL_EDITION="CHANNEL_EDITION";//渠道版本
    public static final String PUBLIC_EDITION="PUBLIC_EDITION";//渠道版本

    /**
     * Sent to JS as the last field of the device-data message.
     */
    public static final String login_platformId = "103";      //登陆需要

    /**
     * Selects one of the two edition strings above; NativeUtils sends it to JS as the eighth field
     * of the device-data message.
     */
    public static final String PACKGE_VERSION = PUBLIC_EDITION;

    private static final String TAG = "d6g-MainActivity";
    private ImageView loadImage;


    public String preloadPath = "/sdcard/gamecache/";
    /**
     * Field initializers run in declaration order, so gameUrl is already set when serverVisibleUrl
     * and fullPreloadPath are built from it.
     */
    public String gameUrl = "https://cdn.game.example/";
    public String serverVisibleUrl = gameUrl+"version.json";
    public String fullPreloadPath = preloadPath+ getFileDirByUrl(gameUrl);



    /**
     * checkLimit checks these by index 0 to 2, and every request asks for all three together.
     */
    private static String[] permissions = { //需要申请的权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,   //本地
            Manifest.permission.READ_PHONE_STATE,         //读取手机状态
            Manifest.permission.ACCESS_NETWORK_STATE,    //获取网络状态
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nativeAndroid = new EgretNativeAndroid(this);
        // On either early return, checkLimit is never scheduled and no content view is set, so the
        // activity stays blank.
        if (!nativeAndroid.checkGlEsVersion()) {
            //如果OpenGl es版本不对，给出错误提示
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = false;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;

        nativeAndroid.config.clearCache = false;

        // Only the root folder is passed to the runtime; fullPreloadPath is not handed to it here.
        nativeAndroid.config.preloadPath = preloadPath;


        // initialize must succeed before NativeUtils.initAll, which registers JS interfaces on
        // this same runtime instance.
        if (!nativeAndroid.initialize(gameUrl)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }
        // NativeUtils and SdkUtils store this activity; their later callbacks, such as
        // removeLoadImage, depend on it.
        NativeUtils.getInstance().initAll(this);
        SdkUtils.getInstance().initAll(this);

        IdsZenvidex.onCreate(this, savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The game view is not shown here; checkLimit shows it only after the permissions are
        // granted.
        checkLimit();
    }

    // 每2秒检查一次权限，全部授权后再显示游戏界面和加载图
    private void checkLimit(){
        // Created on the UI thread, so the runnable and its reposts run on the main looper.
        Handler TimerHandler = new Handler();
        MainActivity _this = this;
        // The first check is posted with no delay, so it runs after onCreate has returned.
        TimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Below API 23 permissions are granted at install time, so the checks are skipped
                // and the view is shown at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    // The checks run in order and the first missing permission wins: all three are
                    // requested again with code 111 and the check reruns in 2000 ms. For example,
                    // if storage is granted and phone state is denied, the second check fires and
                    // the loop repeats every 2 seconds until both are granted.
                    if (MainActivity.this.checkSelfPermission(MainActivity.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        MainActivity.this.requestPermissions(MainActivity.permissions, 111);
                        TimerHandler.postDelayed(this, 2000);
                        return;
                    }
                    if (MainActivity.this.checkSelfPermission(MainActivity.permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                        MainActivity.this.requestPermissions(MainActivity.permissions, 111);
                        TimerHandler.postDelayed(this, 2000);
                        return;
                    }
                    if (MainActivity.this.checkSelfPermission(MainActivity.permissions[2]) != PackageManager.PERMISSION_GRANTED) {
                        MainActivity.this.requestPermissions(MainActivity.permissions, 111);
                        TimerHandler.postDelayed(this, 2000);
                        return;
                    }
                }
                Log.d(TAG, "run: riririri");
                // The network dialog does not block; the game view below is set either way.
                _this.checkNetWork();
                // setContentView replaces all content with the runtime's root layout, and
                // addContentView then stacks the loading image above it.
                _this.setContentView(MainActivity.this.nativeAndroid.getRootFrameLayout());
                MainActivity.this.loadImage = new ImageView(_this);
                MainActivity.this.loadImage.setImageDrawable(MainActivity.this.getResources()
                        .getDrawable(R.drawable.load_view));
                int widthPixels = MainActivity.this.getBaseContext().getResources().getDisplayMetrics().widthPixels;
                int heightPixels = MainActivity.this.getBaseContext().getResources().getDisplayMetrics().heightPixels;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The constructor's MATCH_PARENT and WRAP_CONTENT are overwritten with the
                // display's exact pixel size, so the image covers the screen.
                params.width = widthPixels;
                params.height = heightPixels;
                params.gravity = Gravity.CENTER;
                MainActivity.this.addContentView(MainActivity.this.loadImage, params);
                TimerHandler.removeCallbacks(this);
            }
        }, 0);
    }

    /**
     * Does nothing when online. When offline, it shows a dialog whose retry button calls this
     * method again, which opens a new dialog if the network is still down, and whose exit button
     * calls closeGame.
     */
    private void checkNetWork(){
        boolean net_work_state = RonUtils.isNetworkAvailable(this);
        if(net_work_state){
            //可以连接网络
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("网络异常，正在尝试重连，请检查网络设置后重连");

            MainActivity _this = this;

            //设置正面按钮
            builder.setPositiveButton("重连", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    _this.checkNetWork();
                }
            });
            builder.setNeutralButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    _this.closeGame();
                }
            });


            builder.show();
        }
    }
    /**
     * NativeUtils.openSdkWin("LOGIN") calls this. loadImage is null until checkLimit shows the
     * view and after the first removal, so early or repeated calls return at once and do not send
     * device data.
     */
    public void removeLoadImage(){
        if(loadImage==null){
            return;
        }



        // Device data goes to JS once, when the image is first removed. By then checkLimit has
        // confirmed the phone-state permission that getDeviceId needs.
        NativeUtils.getInstance().sendPhoneDataToJS();

        // The parent is the content frame that addContentView attached the image to.
        ViewGroup vp = (ViewGroup) loadImage.getParent();
        vp.removeView(loadImage);
        loadImage=null;
    }

    private static String getFileDirByUrl(String url) {
        int index = url.lastIndexOf('/') + 1;
        String fileDir = url.substring(0, index);
        fileDir = fileDir.replaceFirst("://", "/");
        fileDir = fileDir.replace(":", "#0A");
        return fileDir;
    }


    /**
     * Restarts within the same process: it finishes this activity and starts the launch activity
     * with CLEAR_TOP. Static singletons such as NativeUtils keep their fields. It returns without
     * finishing if there is no PackageManager.
     */
    public void restartApp1() {
        Context context = getBaseContext(); //1.获取PackageManager对象
        PackageManager pm = context.getPackageManager();   //2.通过PackageManager对象获得一个Intent
        if(pm == null){
            return;
        }
        //3.结束掉当前的Activity
        finish();     //4.重启应用，得到下一个要启动activity的意图
        Intent nextIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        if (nextIntent != null) {

            nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(nextIntent);
        }

    }


    /**
     * Sets a one-shot RTC alarm for the current time to launch the launch activity, then kills the
     * process with System.exit, so all static state starts fresh on relaunch.
     */
    public void restartApp(){
        //通过闹钟重新启动应用
        Intent intent = getBaseContext().getPackageManager().
                getLaunchIntentForPackage(getBaseContext().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, intent,
                        PendingIntent.FLAG_ONE_SHOT
        );

        AlarmManager mgr = (AlarmManager)
                getSystemService(Context.ALARM_SERVICE);


        mgr.set(AlarmManager.RTC, System.currentTimeMillis(),
                restartIntent);
        //退出程序
        System.exit(0);
    }



    @Override
    protected void onStart() {
        super.onStart();
        IdsZenvidex.onStart(this);
    }

    /**
     * Calls the superclass version to skip this class's own confirmation dialog; the default
     * behavior finishes the activity.
     */
    public void closeGame(){
        super.onBackPressed();
    }
    public void timelimitCloseGame(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("达到政策限制的游戏时长，即将关闭游戏");

        MainActivity _this = this;

        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _this.closeGame();
            }
        });
        builder.show();
    }
    /**
     * Unlike timelimitCloseGame, confirming here logs out through SdkUtils instead of closing the
     * game.
     */
    public void timelimitCloseGame2(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该账号达到政策限制的游戏时长");

        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SdkUtils.getInstance().loginOut();
            }
        });
        builder.show();
    }
    /**
     * Confirming restarts the whole process through restartApp.
     */
    public void logoutCloseGame(){

        System.out.println("当前登陆状态--2"+ SdkUtils.getInstance().is_into_game);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("检测到玩家信息变更，游戏即将重启");

        MainActivity _this = this;

        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _this.restartApp();
            }
        });
        builder.show();
    }

    /**
     * NativeUtils.sendLoginIdToJs calls this when a different player ID logs in; confirming
     * restarts the process, which clears the stored ID.
     */
    public void switchUserCloseGame(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("绑定手机成功，游戏将自动重启");

        MainActivity _this = this;
        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _this.restartApp();
            }
        });
        builder.show();
    }

    /**
     * Back asks for confirmation: confirming calls closeGame, and the neutral button only
     * dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否退出游戏");

        MainActivity _this = this;


        //设置正面按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                _this.closeGame();
            }
        });
        //设置中性按钮
        builder.setNeutralButton("忽略", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The Egret runtime must be paused and resumed together with the activity.
        nativeAndroid.resume();
        IdsZenvidex.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        nativeAndroid.pause();
        IdsZenvidex.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        IdsZenvidex.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IdsZenvidex.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IdsZenvidex.onDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        IdsZenvidex.onSaveInstanceState(this, outState);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IdsZenvidex.onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        // IdsZenvidex receives the result before the superclass.
        IdsZenvidex.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult");
        // IdsZenvidex receives every result first. The code 111 that checkLimit uses falls to the
        // default branch; the polling loop, not this callback, decides when to go on.
        IdsZenvidex.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        final PackageManager packageManager = getPackageManager();
        switch (requestCode) {
            case 1:
                // 本地写入授权回调
                packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
                break;

            case 2:
                // 电话授权回调
                packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName());
                break;
            case 3:
                // 定位授权回调
                packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName());
                break;
            case 4:
                // 账号查询授权
                packageManager.checkPermission(Manifest.permission.GET_ACCOUNTS, getPackageName());
                break;
            case 5:
                // 账号查询授权
                packageManager.checkPermission(Manifest.permission.GET_ACCOUNTS, getPackageName());
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
