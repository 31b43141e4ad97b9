/*
 * Static entry points that turn game events into ordered key-value maps and hand them to
 * HttpClientRequest with an empty path argument and "POST". Nearly every call, initialization
 * included, is queued on one single-thread executor, and they all share two static fields:
 * mInitSuccess and mApplicationContext. Event tasks drop their data with a log line unless an
 * initApi task has already finished its setup steps. So initApi must be called before any event
 * call. The five init parameters are saved to the "dlog_APlan" SharedPreferences file, so
 * initApiOnBackground can later rebuild the setup from them. The session and onCreate calls go
 * straight to OnlineTimeUtil on the caller's thread.
 */
package com.calbedex.v2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.BlackList.BlackListUtil;
import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.DefaultExceptionHandler;
import com.calbedex.v2.error.LogoutDataHandler;
import com.calbedex.v2.error.isEmptyHandler;
import com.calbedex.v2.handler.AssembleHandler;
import com.calbedex.v2.handler.CustomEventFlowHandler;
import com.calbedex.v2.handler.EnterCompletedFlowHandler;
import com.calbedex.v2.handler.InitParamHandler;
import com.calbedex.v2.handler.ItemFlowHandler;
import com.calbedex.v2.handler.ItemMoneyFlowHandler;
import com.calbedex.v2.handler.LevelTaskFlowHandler;
import com.calbedex.v2.handler.LoadingCompletedHandler;
import com.calbedex.v2.handler.MoneyFlowHandler;
import com.calbedex.v2.handler.PlayerExpFlowHandler;
import com.calbedex.v2.handler.PlayerLoginHandler;
import com.calbedex.v2.handler.PlayerLogoutHandler;
import com.calbedex.v2.handler.PlayerRegisterHandler;
import com.calbedex.v2.handler.RoleFlowHandler;
import com.calbedex.v2.handler.RoundFlowHandler;
import com.calbedex.v2.handler.SnsFlowHandler;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.utils.HttpClientRequest;
import com.calbedex.v2.utils.LogUtil;
import com.calbedex.v2.utils.OnlineTimeUtil;
import com.calbedex.v2.utils.SafeRunnable;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.ItemVo;
import com.calbedex.v2.vo.LevelTaskVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.PlayerExpVo;
import com.calbedex.v2.vo.RequestVo;
import com.calbedex.v2.vo.RoleVo;
import com.calbedex.v2.vo.RoundVo;
import com.calbedex.v2.vo.SnsVo;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalbeDexV2API {
    /**
     * Set to true only in the init task, after LogoutDataHandler.init, and never reset here. Every
     * queued event task reads it first and returns early while it is false.
     */
    private static boolean mInitSuccess;
    /**
     * Assigned in the init task and in initApiOnBackground. Event tasks pass it to
     * HttpClientRequest, and the preference writers use it to open "dlog_APlan".
     */
    private static Context mApplicationContext;
    /**
     * With one worker thread, tasks run one at a time in the order they were submitted. If initApi
     * is called and then MoneyFlow, the init task has already set mInitSuccess when the MoneyFlow
     * task runs. If MoneyFlow is called first, its task sees false and the event is dropped.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();


    /**
     * Runs on the caller's thread and does not depend on mInitSuccess, so it can be called before
     * initApi.
     */
    public static void onCreate(Application application) {
        OnlineTimeUtil.getInstance().onCreate(application);
    }

    /**
     * 初始化参数和设备信息
     *
     * @param context 应用上下文
     * @param gameID 游戏 ID
     * @param appkey App 密钥
     * @param channelID 渠道 ID
     * @param deviceID 设备 ID
     * @param sdkVersion SDK 版本号
     */
    public static void initApi(final Context context, final String gameID, final String appkey, final String channelID, final String deviceID, final String sdkVersion) {

        // This check runs on the caller's thread, but mInitSuccess is only set later on the
        // executor. So it only skips calls made after an init task has finished.
        if (mInitSuccess) {
            return;
        }

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                Log.d("Dsv2Trackstat", "dlog version info: 1.7.13");
                // Must be assigned before saveInitParams at the next steps, because that method
                // and every later event task read mApplicationContext rather than the captured
                // context.
                mApplicationContext = context;
                //获取到黑名单
                BlackListUtil.getInstance(context, appkey).getConfig();
                //初始化一些参数
                InitParamHandler.init(context, gameID, appkey, channelID, deviceID, sdkVersion);
                // Stores all five values under fixed keys, so initApiOnBackground can repeat this
                // setup without the caller passing them again.
                saveInitParams(gameID, appkey, channelID, deviceID, sdkVersion); // 初始化时保存
                SDKConfig.checkConfigIgnoreServer(context);
                ODRAPI.initialize(context);
                //初始化定义异常类
                DefaultExceptionHandler.init(context);
                //上次未成功提交的bean
                LogoutDataHandler.init(context);
                // The flag is set before the device-start map is checked. Initialization therefore
                // counts as done even when that map is empty and nothing is sent.
                mInitSuccess = true;
                //设备启动发送
                LinkedHashMap<String, Object> data = AssembleHandler.getDeviceStartMap();
                // A null result ends the task here. In that case OnlineTimeUtil.init below is
                // never reached, though events are still accepted.
                if (isEmptyHandler.DeviceStartIsEmpty(data) == null) {
                    Log.d("Dsv2Trackstat", "data is null");
                    return;
                }
                HttpClientRequest.requestData(context, "", "POST", data);

                // Runs only after the device-start data has been passed to requestData.
                OnlineTimeUtil.getInstance().init(context);
            }
        });
    }



    /**
     * PlayerRegister
     */
    @SuppressWarnings("unused")
    public static void PlayerRegister(final RequestVo entity) {
        // Unlike login and logout, the register map is passed on without an isEmptyHandler check.
        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {

                    // The check is made inside the task rather than at call time. Because of the
                    // executor's ordering, an initApi call queued earlier has already run by this
                    // point.
                    if (!mInitSuccess) {
                        Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                        return;
                    }
                    // The handler is given the entity before the matching AssembleHandler getter
                    // is called. Each handler-based event method here keeps this order.
                    PlayerRegisterHandler.setValue(entity);
                    LinkedHashMap<String, Object> data = AssembleHandler.getPlayerRegisterMap();

                    HttpClientRequest.requestData(mApplicationContext, "", "POST", data);

            }
        });
    }

    /**
     * PlayerLogin
     */
    @SuppressWarnings("unused")
    public static void PlayerLogin(final RequestVo entity) {
        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                PlayerLoginHandler.setValue(entity);
                LinkedHashMap<String, Object> data = AssembleHandler.getPlayerLoginMap();
                // If the login map is judged empty, the task returns before the logout step below,
                // so no logout data is produced for this entity.
                if (isEmptyHandler.PlayerLoginIsEmpty(data) == null) {
                    Log.d("Dsv2Trackstat", "data is null");
                    return;
                }
                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);


                // The same entity is fed to the logout handler right after login. The resulting
                // map goes to insertLogoutDataqurest, not to logoutrequestData as in PlayerLogout.
                PlayerLogoutHandler.setValue(entity);
                LinkedHashMap<String, Object> logoutData = AssembleHandler.getPlayerLogoutMap();
                if (isEmptyHandler.PlayerLogoutIsEmpty(logoutData) == null) {
                    Log.d("Dsv2Trackstat", "data is null");
                    return;
                }
                HttpClientRequest.insertLogoutDataqurest(mApplicationContext, "", "POST", logoutData);
            }
        });

    }

    /**
     * PlayerLogout
     */
    @SuppressWarnings("unused")
    public static void PlayerLogout(RequestVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                // The entity is captured by reference and read only when the task runs. Changes
                // the caller makes to it after this call may therefore reach the handler.
                PlayerLogoutHandler.setValue(entity);
                LinkedHashMap<String, Object> data = AssembleHandler.getPlayerLogoutMap();
                if (isEmptyHandler.PlayerLogoutIsEmpty(data) == null) {
                    Log.d("Dsv2Trackstat", "data is null");
                    return;
                }
                // The logout path uses logoutrequestData, a different HttpClientRequest method
                // from the one the other events use.
                HttpClientRequest.logoutrequestData(mApplicationContext, "", "POST", data);
            }
        });

    }

    /**
     * OnlineTime
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static void onResume(Context context) {

    }

    /**
     * Does nothing; time in the foreground is tracked through startSession and finishSession
     * instead.
     */
    @SuppressWarnings("unused")
    @Deprecated
    public static void onPause(Context context) {
    }

    /**
     * 前台开启
     * @param context 上下文对象
     */
    public static void startSession(Context context) {
        LogUtil.d("Dsv2Trackstat", "=== startSession");
        // Called directly rather than queued, and not gated on mInitSuccess. It runs even before
        // initialization.
        OnlineTimeUtil.getInstance().startSession(context);
    }

    /**
     * 后台关闭
     * @param context 上下文对象
     */
    public static void finishSession(Context context) {
        LogUtil.d("Dsv2Trackstat", "=== finishSession");
        // Same direct, ungated call as startSession, paired with it for each stretch of time in
        // the foreground.
        OnlineTimeUtil.getInstance().finishSession(context);
    }


    /**
     * MoneyFlow
     */
    @SuppressWarnings("unused")
    public static void MoneyFlow(final MoneyVo entity) {


        // The MoneyVo is read only when the task runs, so a caller that reuses and mutates one
        // object may change what an earlier call sends.
        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                MoneyFlowHandler.setValue(entity);
                LinkedHashMap<String, Object> data = AssembleHandler.getMoneyFlowMap();

                // No empty check is made on this map before it is passed on.
                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);



            }
        });
    }

    /**
     * ItemFlow
     */
    @SuppressWarnings("unused")
    public static void ItemFlow(final ItemVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                ItemFlowHandler.setValue(entity);
                LinkedHashMap<String, Object> data = AssembleHandler.getItemFlowMap();

                // Item events follow the same set, assemble, pass-on order, with no empty check.
                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);


            }
        });
    }

    /**
     * ItemMoneyFlow
     */
    @SuppressWarnings("unused")
    public static void ItemMoneyFlow( final ItemMoneyVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                ItemMoneyFlowHandler.setValue(entity);
                LinkedHashMap<String, Object> data = AssembleHandler.getItemMoneyFlowMap();

                // The item-money map is passed on unchecked, like the money and item maps.
                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);


            }
        });
    }

    /**
     * PlayerExpFlow
     */
    @SuppressWarnings("unused")
    public static void PlayerExpFlow( final PlayerExpVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                PlayerExpFlowHandler.setValue(entity);
                LinkedHashMap<String, Object> data = AssembleHandler.getPlayerExpFlowMap();

                // Experience events use the same order as the other flow methods.
                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);


            }
        });
    }

    /**
     * SnsFlow
     */
    @SuppressWarnings("unused")
    public static void SnsFlow( final SnsVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                SnsFlowHandler.setValue(entity);
                LinkedHashMap<String, Object> data = AssembleHandler.getSnsFlowMap();

                // Social events are assembled from SnsFlowHandler state set just above.
                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);

            }
        });
    }

    /**
     * RoundFlow
     */
    @SuppressWarnings("unused")
    public static void RoundFlow( final RoundVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                // The round handler is set before its map is assembled.
                RoundFlowHandler.setValue(entity);

                LinkedHashMap<String, Object> data = AssembleHandler.getRoundFlowMap();
                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
            }
        });
    }

    /**
     * RoleFlow
     */
    @SuppressWarnings("unused")
    public static void RoleFlow( final RoleVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                // The role handler is set before its map is assembled, as in the other flow
                // methods.
                RoleFlowHandler.setValue(entity);

                LinkedHashMap<String, Object> data = AssembleHandler.getRoleFlowMap();


                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);

            }
        });
    }

    /**
     * CustomEventFlow
     */
    @SuppressWarnings("unused")
    public static void CustomEventFlow( final CustomEventVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                // Only this event wraps its steps in a try block. An exception from setValue,
                // assembly or the request is printed and the task ends quietly.
                try {

                    CustomEventFlowHandler.setValue(entity);
                    LinkedHashMap<String, Object> data = AssembleHandler.getCustomEventFlowMap();

                    HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * LoadingCompleted
     */
    @SuppressWarnings("unused")
    public static void LoadingCompleted( final int loadingTime) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                // An int is passed by value, so unlike the object-based events, later caller
                // changes cannot affect what is sent.
                LoadingCompletedHandler.setValue(loadingTime);

                LinkedHashMap<String, Object> data = AssembleHandler.getLoadingCompletedMap();

                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);

            }
        });
    }

    /**
     * EnterCompleted
     */
    @SuppressWarnings("unused")
    public static void EnterCompletedFlow( final RequestVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                // Takes the same RequestVo type as register, login and logout.
                EnterCompletedFlowHandler.setValue(entity);

                LinkedHashMap<String, Object> data = AssembleHandler.getEnterCompletedFlowMap();


                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);

            }
        });
    }

    /**
     * MutableFlow
     */
    @SuppressWarnings("unused")
    public static void MutableFlow(final LinkedHashMap<String, Object> dataMap) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                // The caller's map is passed on as is, with no handler, assembly step or empty
                // check. Changes the caller makes to it before the task runs are included.
                HttpClientRequest.requestData(mApplicationContext, "", "POST", dataMap);
            }
        });
    }

    /**
     * LevelTaskFlow
     */
    @SuppressWarnings("unused")
    public static void LevelTaskFlow( final LevelTaskVo entity) {

        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                // Level and task events follow the same set, assemble, pass-on order.
                LevelTaskFlowHandler.setValue(entity);

                LinkedHashMap<String, Object> data = AssembleHandler.getLevelTaskFlowMap();

                HttpClientRequest.requestData(mApplicationContext, "", "POST", data);

            }
        });
    }

    @Deprecated
    public static void setGameUid(final String uid) {
        // Queued, so it runs after any initApi task submitted earlier, and it is dropped if
        // initialization had not finished by then.
        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                if (!mInitSuccess) {
                    Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
                    return;
                }
                InitParamHandler.setGameUid(uid);
            }
        });
    }

    /**
     * 设置最新的deviceID
     *
     * @param newDeviceId 新的设备ID
     */
    public static void setNewDeviceId(final String newDeviceId) {
        executorService.execute(new SafeRunnable() {
            @Override
            public void safeRun() {
                // TextUtils.isEmpty treats both null and "" as empty. Either a missing init or a
                // blank id only logs an error.
                if (!mInitSuccess || TextUtils.isEmpty(newDeviceId)) {
                    Log.e("Dsv2Trackstat", "not invoke init or the deviceId you set is null");
                } else {
                    // The current id is read from the terminal bean before setNewDeviceId replaces
                    // it, so the log shows the old id, then the new one.
                    Log.d("Dsv2Trackstat", String.format("set newDeviceId: %s-->%s", InitParamHandler.getTerminalBean().getDeviceId(), newDeviceId));
                    InitParamHandler.setNewDeviceId(newDeviceId);
                    try {
                        // Writes the same file and "device_id" key as saveInitParams. A later
                        // initApiOnBackground therefore restores the new id rather than the one
                        // first given to initApi.
                        SharedPreferences spfs = mApplicationContext.getSharedPreferences("dlog_APlan", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = spfs.edit();
                        editor.putString("device_id", newDeviceId);
                        editor.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Runs on the executor thread inside the init task and needs mApplicationContext already set.
     * Any exception is printed and swallowed, so the remaining init steps still run.
     */
    private static void saveInitParams(String gameID, String appkey, String channelID, String deviceID, String sdkVersion) {
        Log.i("SharedPreferences", "存储数据...");
        try {
            SharedPreferences sp = mApplicationContext.getSharedPreferences("dlog_APlan", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("game_id", gameID);
            editor.putString("app_key", appkey);
            editor.putString("channel_id", channelID);
            editor.putString("device_id", deviceID);
            editor.putString("sdk_Version", sdkVersion);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread and reads the preferences synchronously. Only the final initApi
     * call is queued.
     */
    public static void initApiOnBackground(Context context) {
        if (mInitSuccess) {
            return;
        }
        // Assigned first because the preferences are opened through this field just below.
        mApplicationContext = context;
        String gameID;
        String appkey;
        String channelID;
        String deviceID;
        String sdkVersion;
// 获取应用中存储的数据
        Log.d("SharedPreferences", "获取数据...");

        SharedPreferences sp = mApplicationContext.getSharedPreferences("dlog_APlan", Context.MODE_PRIVATE);
        // Each missing key defaults to "", which fails the non-empty check that follows.
        gameID = sp.getString("game_id", "");
        appkey = sp.getString("app_key", "");
        channelID = sp.getString("channel_id", "");
        deviceID = sp.getString("device_id", "");
        sdkVersion = sp.getString("sdk_Version", "");

        // On a first run with nothing saved, gameID is "", so only the failure line is logged.
        // Once an earlier initApi task has saved five non-empty values, a new process can call
        // this to initialize without passing them.
        if (mApplicationContext != null && !TextUtils.isEmpty(gameID)
                && !TextUtils.isEmpty(appkey) && !TextUtils.isEmpty(channelID)
                && !TextUtils.isEmpty(deviceID) && !TextUtils.isEmpty(sdkVersion)) {
            // Goes through initApi, so the guard and queued steps are the same, and saveInitParams
            // rewrites the values it just read.
            initApi(mApplicationContext, gameID, appkey, channelID, deviceID, sdkVersion);
        } else {
            Log.d("dlog", "InitApiOnBackground: 后台初始化失败， " +
                    "参数缺失");
        }
    }

}
