/*
 * Routes analytics events to the matching CalbeDexV2API call; each event is named by an integer
 * path code and carried as a loosely typed HashMap. post checks its arguments and switches on the
 * code. Most handlers turn the map into a value object through HashMap2BeanObject, using a per-key
 * type table, then forward it and report back through the optional PostListener. Login and
 * registration cache user, game and open ids in static fields. The session-tracking thread started
 * by init reads those fields to resend login and logout events. init also registers an observer,
 * through which another component can trigger register, login and logout using its own key names.
 */
package com.calbedex.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.processcheck.TrackSessionStateThread;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.ItemVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.PlayerExpVo;
import com.calbedex.v2.vo.RequestVo;
import com.calbedex.v2.vo.RoleVo;
import com.calbedex.v2.vo.RoundVo;
import com.calbedex.v2.vo.SnsVo;
import com.ixlavik.zenvidex.utilities.component.share.obs.ZenvidexObserverImpl;
import com.ixlavik.zenvidex.utilities.component.share.obs.ZenvidexObserverableImpl;
import com.ixlavik.zenvidex.utilities.component.share.obs.PostListener;

import java.util.HashMap;

/**
 * All members are static, so the cached ids, the registered observer and every tracking thread
 * started by init are shared by the whole process.
 */
public class DlogPlugin {

    private static final String TAG = "DlogPlugin";

    /**
     * Path codes accepted by post. The observer below also compares its action id against
     * PATH_REGIST, PATH_LOGIN and PATH_LOGOUT, so changing those three values changes both entry
     * points at once.
     */
    public static final int PATH_INIT = 1001;
    public static final int PATH_REGIST = 1002;
    public static final int PATH_LOGIN = 1003;
    public static final int PATH_LOGOUT = 1004;
    public static final int PATH_MONEY_FLOW = 1005;
    public static final int PATH_ITEM_FLOW = 1006;
    public static final int PATH_ITEM_MONEY_FLOW = 1007;
    public static final int PATH_PLAYER_EXP_FLOW = 1008;
    public static final int PATH_SNS_FLOW = 1009;
    public static final int PATH_ROUND_FLOW = 1010;
    public static final int PATH_ROLE_FLOW = 1011;
    public static final int PATH_LOADING_COMPLETED = 1012;
    public static final int PATH_ENTER_COMPLETED_FLOW = 1013;
    public static final int PATH_CUSTOM_EVENT_FLOW = 1014;

    /**
     * Handled exactly like PATH_CUSTOM_EVENT_FLOW, except that the built object is flagged as an
     * SDK event before it is forwarded.
     */
    public static final int PATH_SDK_CUSTOM_EVENT_FLOW = 1015;
    /**
     * Unlike the other codes handled in post, this one only starts background initialization and
     * never calls the listener, on success or on failure.
     */
    public static final int PATH_INIT_BACKGROUND = 1051;

    /**
     * User id cached by login and regist once their object is built, and read later by the
     * session-tracking callbacks; it stays null until one of them succeeds.
     */
    private static String mUserId = null;

    /**
     * Game id cached alongside mUserId and resent with it by the tracking callbacks.
     */
    private static String mGameId = null;

    /**
     * Open id cached alongside mUserId; the tracking callbacks resend it even when it is null.
     */
    private static String mOpenId = null;

    /**
     * Single entry point. A null context or map is rejected through onFail before dispatch, so the
     * handlers can rely on both being present. Example: post(ctx, 1003, map, l) runs login. An
     * unknown code such as 1999 reaches the default branch and fails with a message instead of
     * throwing.
     */
    public static void post(Context context, int path, HashMap<String, Object> dataMap, PostListener listener) {
        if (null == context) {
            onFail(listener, "post: Context为空");
            return;
        }

        if (null == dataMap) {
            onFail(listener, "post: dataMap为空");
            return;
        }

        switch (path) {
            case PATH_INIT:
                init(context, dataMap, listener);
                break;
            case PATH_REGIST:
                regist(context, dataMap, listener);
                break;
            case PATH_LOGIN:
                login(context, dataMap, listener);
                break;
            case PATH_LOGOUT:
                logout(context, dataMap, listener);
                break;
            case PATH_MONEY_FLOW:
                moneyFlow(context, dataMap, listener);
                break;
            case PATH_ITEM_FLOW:
                itemFlow(context, dataMap, listener);
                break;
            case PATH_ITEM_MONEY_FLOW:
                itemMoneyFlow(context, dataMap, listener);
                break;
            case PATH_PLAYER_EXP_FLOW:
                playerExpFlow(context, dataMap, listener);
                break;
            case PATH_SNS_FLOW:
                snsFlow(context, dataMap, listener);
                break;
            case PATH_ROUND_FLOW:
                roundFlow(context, dataMap, listener);
                break;
            case PATH_ROLE_FLOW:
                roleFlow(context, dataMap, listener);
                break;
            case PATH_LOADING_COMPLETED:
                loadingCompleted(context, dataMap, listener);
                break;
            case PATH_ENTER_COMPLETED_FLOW:
                enterCompletedFlow(context, dataMap, listener);
                break;
            case PATH_CUSTOM_EVENT_FLOW:
                customEventFlow(context, dataMap, listener);
                break;
            case PATH_SDK_CUSTOM_EVENT_FLOW:
                sdkCustomEventFlow(context,dataMap,listener);
                break;
            case PATH_INIT_BACKGROUND:
                CalbeDexV2API.initApiOnBackground(context);
                break;
            default:
                onFail(listener, "post: 传入的Path错误");
                break;
        }
    }

    /**
     * Builds a CustomEventVo from the four listed keys; each Integer in the paramType table is a
     * type code that HashMap2BeanObject interprets for that key. When start returns null, this
     * method calls neither listener callback itself.
     */
    private static void sdkCustomEventFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "sdkCustomEventFlow: ");
        CustomEventVo customEventVo = new HashMap2BeanObject.Builder<CustomEventVo>(dataMap, CustomEventVo.class, "sdkCustomEventFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("EventId", 2);
                    put("EventParam", 2);
                    put("EventParamValue", 2);
                    put("extStr1", 2);
                }}).build().start();
        if (customEventVo != null) {
            // Set after building, so the flag holds whatever the map contains; it is the only
            // difference from customEventFlow.
            customEventVo.isSDK= true ;
            Log.i(TAG, "sdkCustomEventFlow: sdkCustomEventFlow is not null");
            CalbeDexV2API.CustomEventFlow(customEventVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Same key table as the SDK variant, but the object is forwarded with isSDK left as built.
     */
    private static void customEventFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "customEventFlow: ");
        CustomEventVo customEventVo = new HashMap2BeanObject.Builder<CustomEventVo>(dataMap, CustomEventVo.class, "customEventFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("EventId", 2);
                    put("EventParam", 2);
                    put("EventParamValue", 2);
                    put("extStr1", 2);
                }}).build().start();
        if (customEventVo != null) {
            Log.i(TAG, "customEventFlow: customEventFlow is not null");
            CalbeDexV2API.CustomEventFlow(customEventVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Enter-completed events reuse RequestVo and fill only server, zone, role, level and game user
     * id; other fields keep whatever the builder leaves in them.
     */
    private static void enterCompletedFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "enterCompletedFlow: ");
        RequestVo requestVo = new HashMap2BeanObject.Builder<RequestVo>(dataMap, RequestVo.class, "enterCompletedFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("GameSvrId", 2);
                    put("ZoneId", 2);
                    put("roleId", 2);
                    put("Level", 1);
                    put("vGameUsersid", 2);
                }}).build().start();
        if (requestVo != null) {
            Log.i(TAG, "enterCompletedFlow: enterCompletedFlow is not null");
            CalbeDexV2API.EnterCompletedFlow(requestVo);
            onSuccess(listener, null);
        }
    }

    private static void loadingCompleted(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "loadingCompleted: ");
        // Only reached through post, which has already rejected a null map, so in practice this
        // fails only for an empty map, and in that case the API is never called.
        boolean isLogicAble = ((null != dataMap) & (dataMap.size() != 0));
        if (isLogicAble) {
            try {
                // loadingTime must arrive as an Integer. A different boxed type, such as the Long
                // 1500L, throws ClassCastException and is reported as a wrong parameter type
                // rather than being converted.
                CalbeDexV2API.LoadingCompleted((Integer) dataMap.get("loadingTime"));
                onSuccess(listener, null);
            } catch (ClassCastException ce) {
                ce.printStackTrace();
                onFail(listener, "传入参数的类型不对");
            }
        } else {
            onFail(listener, "传入参数为空");
        }
    }

    /**
     * Role events map seven keys into a RoleVo. Role type, level and the operation type use one
     * type code, while id, name, sex and extStr1 use the other.
     */
    private static void roleFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "roleFlow: ");
        RoleVo roleVo = new HashMap2BeanObject.Builder<RoleVo>(dataMap, RoleVo.class, "roleFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("iRoleId", 2);
                    put("vRoleName", 2);
                    put("vRoleType", 1);
                    put("vRoleSex", 2);
                    put("vRoleLevel", 1);
                    put("VPERATIONTYPE", 1);
                    put("extStr1", 2);
                }}).build().start();
        if (roleVo != null) {
            Log.i(TAG, "roleFlow: roleFlow is not null");
            CalbeDexV2API.RoleFlow(roleVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Every round field except extStr1 shares a single type code; the built RoundVo goes to
     * RoundFlow, and success is reported only after that call returns.
     */
    private static void roundFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "roundFlow: ");
        RoundVo roundVo = new HashMap2BeanObject.Builder<RoundVo>(dataMap, RoundVo.class, "roundFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("BattleID", 1);
                    put("BattleType", 1);
                    put("RoundScore", 1);
                    put("RoundTime", 1);
                    put("Result", 1);
                    put("Rank", 1);
                    put("Gold", 1);
                    put("extStr1", 2);
                }}).build().start();
        if (roundVo != null) {
            Log.i(TAG, "roundFlow: roundFlow is not null");
            CalbeDexV2API.RoundFlow(roundVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Social events carry counts and type/subtype codes plus the free-form extStr1.
     */
    private static void snsFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "snsFlow: ");
        SnsVo snsVo = new HashMap2BeanObject.Builder<SnsVo>(dataMap, SnsVo.class, "snsFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("RecNum", 1);
                    put("Count", 1);
                    put("SNSType", 1);
                    put("SNSSubType", 1);
                    put("extStr1", 2);
                }}).build().start();
        if (snsVo != null) {
            Log.i(TAG, "snsFlow: snsFlow is not null");
            CalbeDexV2API.SnsFlow(snsVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Experience changes record the before and after level, time and reasons; all share one type
     * code except extStr1.
     */
    private static void playerExpFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "playerExpFlow: ");
        PlayerExpVo playerExpVo = new HashMap2BeanObject.Builder<PlayerExpVo>(dataMap, PlayerExpVo.class, "playerExpFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("ExpChange", 1);
                    put("BeforeLevel", 1);
                    put("AfterLevel", 1);
                    put("Time", 1);
                    put("Reason", 1);
                    put("SubReason", 1);
                    put("extStr1", 2);
                }}).build().start();
        if (playerExpVo != null) {
            Log.i(TAG, "playerExpFlow: playerExpFlow is not null");
            CalbeDexV2API.PlayerExpFlow(playerExpVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Item purchases paid with currency combine item ids and count with the money amount, money
     * type and level in one object.
     */
    private static void itemMoneyFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "itemMoneyFlow: ");
        ItemMoneyVo itemMoneyVo = new HashMap2BeanObject.Builder<ItemMoneyVo>(dataMap, ItemMoneyVo.class, "itemMoneyFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("iGoodsType", 1);
                    put("iGoodsId", 1);
                    put("Count", 1);
                    put("iMoney", 1);
                    put("Level", 1);
                    put("iMoneyType", 1);
                    put("extStr1", 2);
                }}).build().start();
        if (itemMoneyVo != null) {
            Log.i(TAG, "itemMoneyVo: itemMoneyVo is not null");
            CalbeDexV2API.ItemMoneyFlow(itemMoneyVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Item changes carry the count after the change, the delta, reasons and the add-or-reduce
     * marker, mirroring the money flow below.
     */
    private static void itemFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "itemFlow: ");
        ItemVo itemVo = new HashMap2BeanObject.Builder<ItemVo>(dataMap, ItemVo.class, "itemFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("iGoodsType", 1);
                    put("iGoodsId", 1);
                    put("AfterCount", 1);
                    put("Count", 1);
                    put("Reason", 1);
                    put("SubReason", 1);
                    put("AddOrReduce", 1);
                    put("extStr1", 2);
                }}).build().start();
        if (itemVo != null) {
            Log.i(TAG, "itemVo: moneyVo is not null");
            CalbeDexV2API.ItemFlow(itemVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Currency changes; AfterMoney is the balance after the change and iMoney the amount, with
     * AddOrReduce giving the direction.
     */
    private static void moneyFlow(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "moneyFlow: ");
        MoneyVo moneyVo = new HashMap2BeanObject.Builder<MoneyVo>(dataMap, MoneyVo.class, "moneyFlow")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("AddOrReduce", 1);
                    put("AfterMoney", 1);
                    put("iMoney", 1);
                    put("iMoneyType", 1);
                    put("Reason", 1);
                    put("SubReason", 1);
                    put("Level", 1);
                    put("extStr1", 2);
                }}).build().start();
        if (moneyVo != null) {
            Log.i(TAG, "moneyFlow: moneyVo is not null");
            CalbeDexV2API.MoneyFlow(moneyVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Logout sends a RequestVo built from its own key table. It does not clear the cached ids, so
     * a later tracking callback can still resend them.
     */
    private static void logout(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "logout: ");
        RequestVo requestVo = new HashMap2BeanObject.Builder<RequestVo>(dataMap, RequestVo.class, "logout")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("GameSvrId", 2);
                    put("vUsersid", 2);
                    put("ZoneId", 2);
                    put("Level", 1);
                    put("PlayerFriendsNum", 1);
                    put("roleId", 2);
                    put("extStr1", 2);
                }}).build().start();
        if (requestVo != null) {
            Log.i(TAG, "logout: requestVo is not null");
            CalbeDexV2API.PlayerLogout(requestVo);
            onSuccess(listener, null);
        }
    }

    /**
     * Uses the widest key table of all handlers. After the login is forwarded, the ids from the
     * built object are cached for the session-tracking thread to resend later.
     */
    private static void login(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "login: ");
        RequestVo requestVo = new HashMap2BeanObject.Builder<RequestVo>(dataMap, RequestVo.class, "login")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("GameSvrId", 2);
                    put("vUsersid", 2);
                    put("ZoneId", 2);
                    put("Level", 1);
                    put("PlayerFriendsNum", 1);
                    put("vGameId", 2);
                    put("vOpenId", 2);
                    put("vGameUsersid", 2);
                    put("roleId", 2);
                    put("extStr1", 2);
                    put("bandFlag", 2);
                    put("userProperty", 2);
                    put("GuestFlag", 1);
                    put("ChannelOpenId", 2);
                    put("InnerExtProps", 2);
                    put("LoginType", 2);
                }}).build().start();
        if (requestVo != null) {
            Log.i(TAG, "login: requestVo is not null");
            CalbeDexV2API.PlayerLogin(requestVo);
            // Cached only after PlayerLogin has been called, so the tracking callbacks see ids of
            // a login that has already been forwarded; a later login or regist overwrites them.
            mUserId = requestVo.getvUsersid();
            mGameId = requestVo.getvGameId();
            mOpenId = requestVo.getvOpenId();

            onSuccess(listener, null);
        }
    }

    /**
     * Registration forwards server, user, zone and game user ids, then caches ids the same way
     * login does.
     */
    private static void regist(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "regist: ");
        RequestVo requestVo = new HashMap2BeanObject.Builder<RequestVo>(dataMap, RequestVo.class, "regist")
                .context(context)
                .postListener(listener)
                .paramType(new HashMap<String, Integer>() {{
                    put("GameSvrId", 2);
                    put("vUsersid", 2);
                    put("ZoneId", 2);
                    put("vGameUsersid", 2);
                    put("extStr1", 2);
                }}).build().start();
        if (requestVo != null) {
            Log.i(TAG, "regist: requestVo is not null");
            CalbeDexV2API.PlayerRegister(requestVo);
            // The type table has no vGameId or vOpenId entry, yet the getters are still assigned,
            // so whatever the built object holds for them replaces values cached by an earlier
            // login.
            mUserId = requestVo.getvUsersid();
            mGameId = requestVo.getvGameId();
            mOpenId = requestVo.getvOpenId();

            onSuccess(listener, null);
        }
    }

    /**
     * Validates the five setup strings, initializes the API and starts session tracking; success
     * is reported only after both steps have run.
     */
    private static void init(final Context context, HashMap<String, Object> dataMap, PostListener listener) {
        Log.i(TAG, "init: ");
        // Registered before any validation, so the observer is added even when the arguments are
        // then rejected.
        registObserver();
        try {
            String appId = (String) dataMap.get("appId");
            String appKey = (String) dataMap.get("appKey");
            // The map keys differ from the local names: channelID feeds channelId, and deviceId is
            // passed to initApi as the open id.
            String channelId = (String) dataMap.get("channelID");
            String openId = (String) dataMap.get("deviceId");
            String sdkVersion = (String) dataMap.get("sdkVersion");
            // True when any of the five values is null or empty, which fails the call. A value
            // that is not a String throws ClassCastException on its cast and is caught below.
            boolean isAble = TextUtils.isEmpty(appId) ||
                    TextUtils.isEmpty(appKey) ||
                    TextUtils.isEmpty(channelId) ||
                    TextUtils.isEmpty(openId) ||
                    TextUtils.isEmpty(sdkVersion);
            if (isAble) {
                onFail(listener, "传入参数为空");
            } else {
                CalbeDexV2API.initApi(context,
                        appId,
                        appKey,
                        channelId,
                        openId,
                        sdkVersion
                );
                // Runs once per successful init, after initApi, so repeated init calls start
                // additional tracking threads.
                startProcessCheckThread(context);
                onSuccess(listener, null);
            }
        } catch (
                ClassCastException e)

        {
            e.printStackTrace();
            onFail(listener, "传入参数强转String失败");
        }

    }

    /**
     * Wraps a TrackSessionStateThread in a new thread. Its listener turns session-start and
     * session-end notifications into login and logout events built from the cached ids.
     */
    private static void startProcessCheckThread(final Context context) {
        Log.i(TAG, "startProcessCheckThread: ");
        Runnable trackRunnable = new TrackSessionStateThread(context, new TrackSessionStateThread.TrackSessionStateListener() {

            @Override
            public void onPlayerLogin(Context context) {
                Log.d(TAG, "onPlayerLogin");
                try {
                    // The cached ids are read when the callback fires, on the tracking thread, so
                    // the resent login uses whatever the latest login or regist stored.
                    String user_id = mUserId;
                    String open_id = mOpenId;
                    String game_id = mGameId;
                    // Without a cached user id nothing is sent, for example when a session starts
                    // before any login has been posted.
                    if (!TextUtils.isEmpty(user_id)) {
                        RequestVo requestVo = new RequestVo();

                        requestVo.setvUsersid(user_id);
                        requestVo.setvOpenId(open_id);
                        requestVo.setvGameId(game_id);
                        CalbeDexV2API.PlayerLogin(requestVo);
                    } else {
                        Log.d("SkynetDlog", "onPlayerLogin user id is null!");
                    }
                } catch (Throwable e) {
                    // Any failure is logged and not rethrown into TrackSessionStateThread.
                    Log.e("SkynetDlog", "onPlayerLogin error:" + e.getMessage());
                }

            }

            @Override
            public void onPlayerLogout(Context context) {

                Log.d(TAG, "onPlayerLogout");
                try {
                    String user_id = mUserId;
                    String open_id = mOpenId;
                    String game_id = mGameId;
                    // Same rule as onPlayerLogin, written out by hand: a null or empty user id
                    // skips sending.
                    if (user_id != null && !user_id.isEmpty()) {
                        RequestVo requestVo = new RequestVo();

                        requestVo.setvUsersid(user_id);
                        requestVo.setvOpenId(open_id);
                        requestVo.setvGameId(game_id);
                        CalbeDexV2API.PlayerLogout(requestVo);
                    } else
                        Log.d("SkynetDlog", "user id is null!");

                } catch (Throwable e) {
                    Log.e("SkynetDlog", "onPlayerLogout error " + e.getMessage());
                }
            }

        });
        // The thread is not kept in a field, so nothing in this class can later stop or join it.
        Thread trackingSessionListenerThread = new Thread(trackRunnable);
        trackingSessionListenerThread.start();
    }

    /**
     * Logs the message and passes it to the listener. A null listener surfaces as a
     * NullPointerException, which becomes a warning saying the caller chose not to listen. The
     * method is synchronized on the class, so failure reports from different threads do not
     * interleave.
     */
    private static synchronized void onFail(PostListener listener, Object message) {
        try {
            Log.e(TAG, (String) message);
            listener.onFail((String) message);
        } catch (NullPointerException e) {
            Log.w(TAG, "warn: 并未传入postListener,如不关注调用结果，请忽略此警告");
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every caller passes null, so the log line reads null and the listener receives a null map.
     * The unchecked cast would only throw if some other type were passed.
     */
    private static synchronized void onSuccess(PostListener listener, Object object) {
        try {
            Log.i(TAG, String.valueOf(object));
            listener.onSuccess((HashMap<String, Object>) object);
        } catch (NullPointerException e) {
            Log.w(TAG, "warn: 并未传入postListener,如不关注调用结果，请忽略此警告");
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives account actions from another component, translates them into this class's key
     * names, and runs the matching handler.
     */
    private static ZenvidexObserverImpl zenvidexObserver = new ZenvidexObserverImpl() {
        @Override
        public void zenvidexListerner(final Context context, int action_id, HashMap<String, Object> hashMap) {
            // Maps the observer's keys to the ones the handlers expect, for example player_id
            // becomes vUsersid. Keys missing from hashMap are stored as null values.
            HashMap<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("vUsersid", hashMap.get("player_id"));
            dataMap.put("vOpenId", hashMap.get("open_id"));
            dataMap.put("vGameId", hashMap.get("game_id"));
            dataMap.put("ChannelOpenId", hashMap.get("channel_id"));
            try {
                Log.i(TAG, "zenvidexListerner: " + dataMap.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only register, login and logout are handled, and they get a null context and
            // listener, so results are only logged; any other action id is ignored.
            switch (action_id) {
                case PATH_REGIST:
                    regist(null, dataMap, null);
                    break;

                case PATH_LOGIN:
                    login(null, dataMap, null);
                    break;

                case PATH_LOGOUT:
                    logout(null, dataMap, null);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Adds the static observer to the shared observable singleton; init calls this every time it
     * runs.
     */
    private static void registObserver() {
        ZenvidexObserverableImpl.getInstance().register(zenvidexObserver);
    }
}
