/*
 * Bridges the Egret JS runtime and the native SDKs. initAll is called from MainActivity.onCreate;
 * it stores the activity and its runtime and registers a handler for each incoming NativeCallType
 * key, routing it to HotUpdateLogic, SdkUtils or this class. The send methods push strings back to
 * JS through the same runtime, so initAll must run before any of them. Multi-field messages are
 * joined with '|'. takePlayerID holds the first logged-in player so that a different later ID
 * triggers a restart prompt.
 */
package com.zenvodor.tjjh;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixlavik.zenvidex.api.IdsZenvidex;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import hotUpdate.HotUpdateLogic;

import java.util.Arrays;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

import belroMex.SdkUtils;

import utils.RonUtils;

public class NativeUtils {
    private EgretNativeAndroid nativeAndroid;
    private MainActivity main;
    private static NativeUtils ins;
    private NativeUtils(){

    }

    /**
     * Created lazily; the same instance serves every caller until the process exits, for example
     * through MainActivity.restartApp.
     */
    public static NativeUtils getInstance(){
        if(ins==null){
            ins = new NativeUtils();
        }
        return ins;
    }
    /**
     * Each call replaces main and nativeAndroid, so a new activity after restartApp1 rebinds the
     * bridge and registers its handlers again.
     */
    public void initAll(MainActivity mian){
        this.main = mian;
        nativeAndroid = this.main.nativeAndroid;
        HotUpdateLogic.getInstance().initAll(mian);
        //检测更新
        nativeAndroid.setExternalInterface(NativeCallType.CHECK_VERSION, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                System.out.println("--->收到JS信息");
                HotUpdateLogic.getInstance().checkVersion();
            }
        });
        //下载
        nativeAndroid.setExternalInterface(NativeCallType.START_DOWN_UPDATE, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String s) {
                System.out.println("--->收到下载热更信息");
                HotUpdateLogic.getInstance().testDownload();
            }
        });
        //登出
        nativeAndroid.setExternalInterface(NativeCallType.USER_LOGOUT, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String str) {
                NativeUtils.getInstance().logout();
            }
        });
        nativeAndroid.setExternalInterface(NativeCallType.OPEN_SDK_WIN, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String str) {
                NativeUtils.getInstance().openSdkWin(str);
            }
        });
        nativeAndroid.setExternalInterface(NativeCallType.DLOG_UI_CLICK, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String str) {
                System.out.println("--->dlog ----> 打点类型 "+str);
                SdkUtils.getInstance().dlogViewClick(str);
            }
        });
        nativeAndroid.setExternalInterface(NativeCallType.PAY_PLATFORM_IDMODEL, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String str) {
                System.out.println("--->支付 ----> 支付信息 "+str);
                // split takes a regex, so the bar is escaped. The payload needs at least five
                // fields: "a|b|c|d|e" passes a to e to pay, and fewer fields throw
                // ArrayIndexOutOfBoundsException.
                String[] infoArr = str.split("\\|");
                System.out.println("--->支付 ----> 支付信息 "+ Arrays.toString(infoArr));
                SdkUtils.getInstance().pay(infoArr[0],infoArr[1],infoArr[2],infoArr[3],infoArr[4]);
            }
        });
        nativeAndroid.setExternalInterface(NativeCallType.REGISTER, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String str) {
                System.out.println("注册账号");
                SdkUtils.getInstance().registerUpload();
            }
        });
        nativeAndroid.setExternalInterface(NativeCallType.COMMON_MSG, new INativePlayer.INativeInterface() {
            @Override
            public void callback(String str) {
                System.out.println("通用信息"+str);
                System.out.println(str);
                System.out.println(str=="INTO_GAME");
                // Only the exact text "INTO_GAME" sets the flag, which logoutCloseGame later
                // prints; any other message is only logged.
                if(str.equals("INTO_GAME")){
                    SdkUtils.getInstance().is_into_game = true;
                    System.out.println("设置登陆状态");

                }
            }
        });
    }
    public void sendCheckVersion(String str){
        System.out.println("--->发送JS信息:"+str);
        nativeAndroid.callExternalInterface(NativeCallType.CHECK_VERSION,str);
    }

    public void sendDownPercent(String str){
        System.out.println("--->发送下载进度");
        nativeAndroid.callExternalInterface(NativeCallType.HOTUPDATE_DOWN_PERCENT,str);
    }

    public void logout(){

        SdkUtils.getInstance().loginOut();
    }

    public void openSdkWin(String str) {
        Log.d("sdkutils", "openSdkWin: ");
        // Unknown keys do nothing. LOGIN also removes the loading image, which sends the device
        // data.
        switch (str) {
            case "LOGIN":

                SdkUtils.getInstance().openLogin();
                main.removeLoadImage();
                break;

            case "PLAYER_CENTER":
                SdkUtils.getInstance().openPlayerCenter();
                break;
            default:
        }
    }

    public String takePlayerID = "";

    //玩家登录成功通知
    public void sendLoginIdToJs( String sessionID , String openId , String _playerId) {
        System.out.println("登录执行------"+takePlayerID +"///new id-->"+_playerId);
        // An empty ID or the same ID lets the login through: the first login with "p1" stores it,
        // and "p1" again is sent to JS. A later "p2" only prompts a restart and sends nothing.
        if(takePlayerID=="" || takePlayerID.equals(_playerId)){
            takePlayerID = _playerId;
        }else{
            System.out.println("游戏切换帐号");
            main.switchUserCloseGame();
            return ;
        }
        System.out.println("---->发送登录id，openId=>"+openId+"  playerId=>"+_playerId);
        // The message is sessionID|openId|playerId followed by a space and a trailing bar, for
        // example "s|o|p |".
        nativeAndroid.callExternalInterface(NativeCallType.LOGINDATA_SENDTO_JS, sessionID + "|" + openId + "|" +_playerId+" |");
    }
    //玩家注销 成功回调  通知JS 可进行重启游戏
    public void sendLogoutOk() {
        // Clearing the stored ID lets the next login with any player ID through.
        takePlayerID="";
        nativeAndroid.callExternalInterface(NativeCallType.USER_LOGOUT,"");
    }

    //向JS发送设备信息
    public void sendPhoneDataToJS() {
        // Nine bar-separated fields in this order: IMEI, new UDID, 0, channel ID, 550044, 1.0, IP,
        // edition, platform ID. The JS side depends on this order.
        String newUDID = IdsZenvidexCache.get().getNewUDID();
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        String IMEI = tm.getDeviceId();
        Log.d("imei号",String.valueOf(IMEI));
        String ip = RonUtils.getIP(main);
        Log.d("---->>?",ip);
        nativeAndroid.callExternalInterface(NativeCallType.PHONEDATA_SENDTO_JS,IMEI+"|"+newUDID+"|0|"+IdsZenvidex.getChannelId()+"|550044|1.0|"+ip+"|"+MainActivity.PACKGE_VERSION+"|"+MainActivity.login_platformId);
    }
}
