/*
 * Forwards game analytics events to the CalbeDexV2API library, and only when that library's class
 * can be loaded at runtime: each of the other public static methods checks isEnable before it
 * calls the library. initDlogSdk should run first. It stores the context that the string-taking
 * PlayerLogin and PlayerLogout overloads later pass to startSession and finishSession. It also
 * starts a TrackSessionStateThread, which calls onPlayerLogin and onPlayerLogout as the app moves
 * between foreground and background. The context-taking login and logout read the user id, open
 * id, game id and GameUid from IdsZenvidexCache. The string-taking overloads use their arguments
 * as given. onExit stops the tracker.
 */
package com.ixlavik.zenvidex.plugin.dlog;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.RequestVo;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Skynet Dlog统计接口
 */
public class DlogPlugin extends Plugin {
    private static final String TAG = "DlogPlugin";

    /**
     * Set only by initDlogSdk, and read by the string-taking PlayerLogin and PlayerLogout
     * overloads for the session calls, so those expect initDlogSdk to have run.
     */
    private static Context mContext;
    /**
     * Tracker started by initDlogSdk and replaced on each call to it; onExit stops it through
     * exit().
     */
    private static TrackSessionStateThread mTs ;
    public static void initDlogSdk(Context context, String bid, String loginkey, String pid, String sKey, String sdkVersion) {
        if (!isEnable()) {
            return;
        }
        mContext = context;
        LogUtil.d(TAG, "init");

        // A null or empty sdkVersion falls back to "4.0" before it reaches initApi.
        if(TextUtils.isEmpty(sdkVersion)){
            sdkVersion = "4.0";
        }
        // A failed init is only logged, and the tracking thread below is still started.
        try {
            CalbeDexV2API.initApi(context, bid, loginkey, pid, sKey, sdkVersion);
        } catch (Exception e){
            LogUtil.e(TAG, "dlog init failed!");
            e.printStackTrace();
        }
        // 开启自动统计
        mTs = new TrackSessionStateThread(context);
        // The tracker polls every five seconds on its own thread; without the GET_TASKS permission
        // its run returns at once.
        new Thread(mTs).start();
    }

    public static void onResume(Context context) {
        if (!isEnable()) {
            return;
        }
        CalbeDexV2API.onResume(context);

    }

    public static void onPause(Context context) {
        if (!isEnable()) {
            return;
        }
        CalbeDexV2API.onPause(context);

    }

    public static void onApplicationCreate(Context context) {
        if (!isEnable()) {
            return;
        }
        // Casts to Application, so the caller must pass the Application instance; an Activity
        // context would throw ClassCastException.
        CalbeDexV2API.onCreate((Application) context);
    }

    /**
     * 玩家登录接口,一般在游戏登录时调用
     * @param context
     *
     */
    public static void onPlayerLogin(Context context) {
        if (!isEnable()) {
            return;
        }
        try {

            // All values come from the cache; a missing or empty userid ends the call without
            // reporting, so no login is sent before a user id has been cached.
            String playerId = (String) IdsZenvidexCache.get().get("userid");
            String openId = (String) IdsZenvidexCache.get().get("openid");
            String gameId = (String) IdsZenvidexCache.get().get("gameid");

            if (TextUtils.isEmpty(playerId)) {
                LogUtil.d("SkynetDlog", "onPlayerLogin user id is null!");
               return;
            }

            LogUtil.d("SkynetDlog", "onPlayerLogin inside userId:" + playerId + " openId:" + openId + " gameId:" + gameId+ " gameUid:" + (String) IdsZenvidexCache.get().get("GameUid"));

            RequestVo user = new RequestVo();
            user.setvUsersid(playerId);
            user.setvOpenId(openId);
            user.setvGameId(gameId);
            // Only when isOnlineGame is false is the cached GameUid passed to the library before
            // the login is reported.
            if(!IdsZenvidexConfig.isOnlineGame()){
                CalbeDexV2API.setGameUid((String) IdsZenvidexCache.get().get("GameUid"));
            }
            CalbeDexV2API.PlayerLogin(user);
        } catch (Throwable e) {
            LogUtil.e("SkynetDlog", "onPlayerLogin error:" + e.getMessage());
        }
    }

    /**
     * 玩家角色登出，在退出游戏时调用，用户信息从缓存中读取
     * @param context
     */
    public static void onPlayerLogout(Context context) {
        if (!isEnable()) {
            return;
        }
        try {
            String playerId = (String) IdsZenvidexCache.get().get("userid");
            String openId = (String) IdsZenvidexCache.get().get("openid");
            String gameId = (String) IdsZenvidexCache.get().get("gameid");

            if (TextUtils.isEmpty(playerId)) {
                LogUtil.d("SkynetDlog", "user id is null!");
                return;
            }

            LogUtil.d("SkynetDlog", "onPlayerLogout inside userId:" + playerId + " openId:" + openId + " gameId:" + gameId+ " gameUid:" + (String) IdsZenvidexCache.get().get("GameUid"));

            RequestVo user = new RequestVo();
            user.setvUsersid(playerId);
            user.setvOpenId(openId);
            user.setvGameId(gameId);

            if(!IdsZenvidexConfig.isOnlineGame()){
                CalbeDexV2API.setGameUid((String) IdsZenvidexCache.get().get("GameUid"));
            }
            CalbeDexV2API.PlayerLogout(user);
        } catch (Throwable e) {
            LogUtil.e("SkynetDlog", "onPlayerLogout error " + e.getMessage());
        }
    }

    /**
     * Stops the tracker and, if the app was last seen in the foreground, reports a logout through
     * onPlayerLogout; does nothing when initDlogSdk never ran.
     */
    public static void onExit() {
        if (!isEnable()) {
            return;
        }

        if (mTs != null) {
            mTs.exit();
        }
    }

    @Override
    protected void onInitialize(Context context) {

    }

    /**
     * Class.forName with initialize=false only loads the class; any Throwable, such as
     * ClassNotFoundException or NoClassDefFoundError, counts as disabled and is logged each time
     * this runs.
     */
    public static boolean isEnable() {
        // 检测是否支持Dlog统计
        try {
            Class.forName("com.calbedex.v2.CalbeDexV2API", false, DlogPlugin.class.getClassLoader());

            return true;
        } catch (Throwable t) {
            LogUtil.e(TAG, "dlog jar is no found!");
            return false;
        }
    }

    /**
     * 玩家登录接口, 一般在游戏登录时调用
     * @param userid    用户ID
     * @param bid   openId
     * @param pid    游戏ID
     */
    public static void PlayerLogin(String userid,String bid,String pid) {
        if(!isEnable())
            return;
        // Unlike onPlayerLogin, the arguments are sent as given, with no check for an empty user
        // id.
        LogUtil.d("SkynetDlog", "dlogLogin inside userId:" + userid + " openId:" + bid + " gameId:" + pid+ " gameUid:" + (String) IdsZenvidexCache.get().get("GameUid"));
        RequestVo user = new RequestVo();
        user.setvUsersid(userid);
        user.setvOpenId(bid);
        user.setvGameId(pid);
        if(!IdsZenvidexConfig.isOnlineGame()){
            CalbeDexV2API.setGameUid((String) IdsZenvidexCache.get().get("GameUid"));
        }
        CalbeDexV2API.PlayerLogin(user);
        // Also opens a library session with the context stored by initDlogSdk.
        CalbeDexV2API.startSession(mContext);

    }
    public static void PlayerLogin(String playerid,String bid,String pid, Map<Object, Object> map) {
        LogUtil.d(TAG,"PlayerLogin for playerId,openId,gameId， map");
        if(!isEnable())
            return;
        // Each empty argument falls back to the cached value, e.g. PlayerLogin("", "o1", null,
        // map) sends the cached userid, "o1" and the cached gameid.
        String mPlayerID = playerid;
        if(TextUtils.isEmpty(mPlayerID)) {
            mPlayerID = (String) IdsZenvidexCache.get().get("userid");
        }
        String mOpenID = bid;
        if(TextUtils.isEmpty(mOpenID)) {
            mOpenID = (String) IdsZenvidexCache.get().get("openid");
        }
        String mGameID = pid;
        if(TextUtils.isEmpty(mGameID)) {
            mGameID = (String) IdsZenvidexCache.get().get("gameid");
        }

        RequestVo user = new RequestVo();
        user.setvUsersid(mPlayerID);
        user.setvOpenId(mOpenID);
        user.setvGameId(mGameID);

        // map must not be null, and only its "userProperty" entry is read, which must be a String
        // or the cast throws; this overload sets no GameUid.
        String userProperty = (String) map.get("userProperty");
        if(userProperty != null){
            LogUtil.d(TAG,"userProperty:"+userProperty.toString());
            user.setUserProperty(userProperty);
        }

        CalbeDexV2API.PlayerLogin(user);
        CalbeDexV2API.startSession(mContext);
    }


    /**
     * 玩家角色登出，在退出游戏时调用
     * @param userid    用户ID
     * @param bid    openId
     * @param pid    游戏ID
     */

    public static void PlayerLogout(String userid,String bid,String pid) {
        if(!isEnable())
            return;
        LogUtil.d("SkynetDlog", "dlogLogout inside userId:" + userid + " openId:" + bid + " gameId:" + pid+ " gameUid:" + (String) IdsZenvidexCache.get().get("GameUid"));

        RequestVo user = new RequestVo();
        user.setvUsersid(userid);
        user.setvOpenId(bid);
        user.setvGameId(pid);

        if(!IdsZenvidexConfig.isOnlineGame()){
            CalbeDexV2API.setGameUid((String) IdsZenvidexCache.get().get("GameUid"));
        }

        CalbeDexV2API.PlayerLogout(user);
        // Closes the library session opened by the PlayerLogin overloads, using the stored
        // context.
        CalbeDexV2API.finishSession(mContext);
    }

    /**
     * 玩家注册
     * @param userid    用户ID
     * @param bid    openId
     * @param pid    游戏ID
     */

    public static void PlayerRegister(String userid,String bid,String pid) {
        if(!isEnable())
            return;

        LogUtil.d("SkynetDlog", "playerregister inside userId:" + userid + " openId:" + bid + " gameId:" + pid+ " gameUid:" + (String) IdsZenvidexCache.get().get("GameUid"));

        RequestVo user = new RequestVo();
        user.setvUsersid(userid);
        user.setvOpenId(bid);
        user.setvGameId(pid);

        if(!IdsZenvidexConfig.isOnlineGame()){
            CalbeDexV2API.setGameUid((String) IdsZenvidexCache.get().get("GameUid"));
        }

        CalbeDexV2API.PlayerRegister(user);
    }

    /**
     * 自定义事件
     * @param eventId   自定义事件标识字段
     * @param eventParas    自定义事件参数
     * @param userid    自定义事件参数值
     */
    public static void CustomEvent(String eventId,String eventParas,String userid){
        if(!isEnable())
            return;

        LogUtil.d("SkynetDlog", "CustomEvent inside eventID:" + eventId + " param:" + eventParas + " value:" + userid);

        CustomEventVo customEventVo = new CustomEventVo();
        customEventVo.setEventId(eventId);
        customEventVo.setEventParam(eventParas);
        customEventVo.setEventParamValue(userid);
        // The third argument fills both the event parameter value and ExtStr1.
        customEventVo.setExtStr1(userid);
        CalbeDexV2API.CustomEventFlow(customEventVo);
    }

    /**
     * 可变事件
     *
     * @param map 事件的键值对，放在"KEY"下传给Dlog
     */
    public static void MutableFlow(Map<String, Object> map) {
        if(!isEnable())
            return;

        // The caller's map is nested as one value under "KEY", e.g. {level=3} is sent as
        // {KEY={level=3}}.
        LinkedHashMap<String,Object> mutableMap  = new LinkedHashMap<String,Object>();
        mutableMap.put("KEY",map);
        CalbeDexV2API.MutableFlow(mutableMap);
    }

}
