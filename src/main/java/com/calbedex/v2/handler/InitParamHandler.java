/*
 * Collects device, app, SDK, game and user attributes and keeps them in static fields that every
 * flow handler reads. init validates its arguments, then builds the terminal, SDK, game, user and
 * common beans in that order. The getters hand out those same instances, so changes the flow
 * handlers make to them persist here. setNewDeviceId and setGameUid patch existing beans and do
 * nothing until init has succeeded. Only getCommonParamBean creates its bean on demand, so it
 * returns non-null even when init never ran.
 */
package com.calbedex.v2.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.calbedex.v2.model.CommonParamBean;
import com.calbedex.v2.model.GameInfoBean;
import com.calbedex.v2.model.SDKParamBean;
import com.calbedex.v2.model.TerminalBean;
import com.calbedex.v2.model.UserParamBean;
import com.calbedex.v2.utils.ContextUtil;
import com.calbedex.v2.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 初始化及参数类
 * <br>说明:初始化及参数类
 */
public class InitParamHandler {
    public static final String TAG = "Dsv2Trackstat";
	private static CommonParamBean commonParamBean;
	private static TerminalBean terminalBean;
	private static SDKParamBean sdkParamBean;
	private static GameInfoBean gameInfoBean;
	private static UserParamBean userParamBean;



	/**
	 * 设置终端数据Bean
	 *
	 * @param context 上下文
	 * @param deviceId		设备唯一ID
	 */
	private static void initTerminal(Context context, String deviceId) {

		// A new terminal bean replaces the earlier one on each successful init.
		terminalBean = new TerminalBean();
		terminalBean.setPlatID(1);
		terminalBean.setDeviceId(deviceId);
		terminalBean.setSystemSoftware(ContextUtil.getOsVersion());
		terminalBean.setSystemHardware(Build.MODEL);
		terminalBean.setTelecomOper(ContextUtil.getSimCardTypeDesc(context));
		terminalBean.setNetwork(String.valueOf(ContextUtil.isConnected(context).value()));
		// Width and height are set only when the helper returns exactly two values; otherwise they
		// stay unset on the fresh bean.
		int[] screensize = DensityUtil.getInstance().getScreenSize(context);
		if (screensize != null && screensize.length == 2) {
			terminalBean.setScreenWidth(String.valueOf(screensize[0]));
			terminalBean.setScreenHight(String.valueOf(screensize[1]));
		}
		// Density is the display scale factor stored as text; for example, 2.75 becomes "2.75".
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		String density;
		density = String.valueOf(dm.density);
		terminalBean.setDensity(density);
		terminalBean.setCpuHardware(ContextUtil.getCpuInfo());
		terminalBean.setMemory(ContextUtil.getTotalMemory());
		// The renderer field is always stored empty.
		terminalBean.setOpenglRender("");
		String openglVersion = "";
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in its high 16 bits and the minor version in its
		// low 16, so 0x10001 is 1.1 and 0x20000 is 2.0. Any other value, such as 0x30000 for 3.0,
		// leaves the version empty.
		if (info.reqGlEsVersion == 0x10001)
			// 	1.1   版本号为十六进制,处理时这样判断
			openglVersion = "1.1";
		else if (info.reqGlEsVersion == 0x20000) {
			// 	2.0   版本号为十六进制,处理时这样判断
			openglVersion = "2.0";
		}
		terminalBean.setOpenglVersion(openglVersion);
		terminalBean.setImei(ContextUtil.getIMEI(context));
		terminalBean.setImsi(ContextUtil.getIMSI(context));
		terminalBean.setMacAddress(ContextUtil.getLocalMacAddress(context));
		terminalBean.setAndroidSystemID(ContextUtil.getAndroidId(context));
		terminalBean.setSysLang(ContextUtil.getLanguage());
		terminalBean.setBrand(Build.BRAND);
		terminalBean.setIdfa(ContextUtil.getAdvertisingId(context));
		terminalBean.setSsid(ContextUtil.getSSID(context));
		terminalBean.setOwnerName(ContextUtil.getOwnerName());
		terminalBean.setSignMd5(ContextUtil.getSignMd5Str(context));
	}

	/**
	 * 更新终端信息中的DeviceId
	 *
	 * @param newDeviceId 更新后的DeviceId
	 */
	public static void setNewDeviceId(String newDeviceId) {
		// Before a successful init there is no terminal bean, and the new id is dropped.
		if (terminalBean != null) {
			terminalBean.setDeviceId(newDeviceId);
		}
	}

	/**
	 * 初始化CommonParam
	 *
	 */
	private static void initCommonParam() {
		// Each call makes a new bean with a fresh random session id and start time. A repeated
		// init therefore starts a new session and drops any method or extStr1 a flow handler set
		// on the old bean.
		commonParamBean = new CommonParamBean();
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		commonParamBean.setDtEventTime(TextUtils.isEmpty(sf.format(new Date())) ? "0000-00-00 00:00:00" : sf.format(new Date()));
		// The session start is epoch milliseconds, while dtEventTime is formatted text.
		commonParamBean.setmSessionStartTime(System.currentTimeMillis());
		commonParamBean.setExtStr1("");
		commonParamBean.setDlogSdkVersion("1.7.13");
		commonParamBean.setRequestIP("");
		// Stays DeviceStart until a flow handler sets its own method on this shared bean.
		commonParamBean.setMethod("DeviceStart");
		commonParamBean.setSessionId(UUID.randomUUID().toString());
	}

	/**
	 * 初始化SDK用户参数
	 *
	 * @param sdkVersion SDK版本号
	 */
	private static void initSDKParamBean(String sdkVersion) {
		sdkParamBean = new SDKParamBean();
		sdkParamBean.setSdkVersion(sdkVersion);
		sdkParamBean.setvOpenId("");
	}

	/**
	 * 设置GameInfoBean变量
	 *
	 * @param context 上下文
	 * @param gameId		游戏ID
	 * @param appKey		游戏Key
	 * @param channelId		渠道ID
	 */
	private static void initGameInfoBean(Context context, String gameId, String appKey, String channelId) {
		gameInfoBean = new GameInfoBean();
		gameInfoBean.setChannelID(channelId);
		gameInfoBean.setClientVersion(ContextUtil.getAppVersion(context));
		gameInfoBean.setBuildNumber(ContextUtil.getVersionCode(context));
		gameInfoBean.setGameSvrId("");
		gameInfoBean.setvGameAppkey(appKey);
		gameInfoBean.setvGameId(gameId);
		gameInfoBean.setZoneId("");
	}

	/**
	 * 设置UserParamBean变量
	 *
	 */
	private static void initUserParamBean() {
		userParamBean = new UserParamBean();
		userParamBean.setvGameUsersid("");
		userParamBean.setvUsersid("");
	}

	/**
	 * 初始化参数,需先于其他接口调用
	 *
	 * @param context 应用上下文
	 * @param gameId		游戏编号
	 * @param appKey		游戏appKey
	 * @param channelId		渠道编号
	 * @param deviceId		设备唯一标识
	 * @param sdkVersion	SDK版本号
	 */
	public static void init(Context context, String gameId, String appKey, String channelId, String deviceId, String sdkVersion) {

		// A failed check returns before any bean is rebuilt, so the state from an earlier
		// successful init is kept.
		try {
			checkInitParam(context, gameId, appKey, channelId, deviceId, sdkVersion);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return;
		}

		// The terminal is collected only after the context has been checked as non-null, because
		// it queries system services through it.
		initTerminal(context, deviceId);
		initSDKParamBean(sdkVersion);
		initGameInfoBean(context, gameId, appKey, channelId);
		initUserParamBean();
		initCommonParam();
	}

	/**
	 * Stored as vPlatformUserId; the call is ignored while init has not created the user bean.
	 */
	public static void setGameUid(String gameUid) {
		if (userParamBean != null) {
			userParamBean.setvPlatformUserId(gameUid);
		}
	}

	/**
	 * 检查初始化参数是否合法
	 *
	 * @param context 应用上下文
	 * @param gameId		游戏编号
	 * @param appKey		游戏appKey
	 * @param channelId		渠道编号
	 * @param deviceId		设备唯一标识
	 * @param sdkVersion	SDK版本号
	 */
	private static void checkInitParam(Context context, String gameId, String appKey, String channelId, String deviceId, String sdkVersion) throws Exception {

		// Checks run in order, and the first failure decides the logged message.
		if (context == null)
			throw new Exception("init CalbeDexAPI error !!!  context is null");
		if (TextUtils.isEmpty(appKey))
			throw new Exception("init CalbeDexAPI error !!!   appKey is null");
		if (TextUtils.isEmpty(channelId))
			throw new Exception("init CalbeDexAPI error !!!   channelID is null");
		if (TextUtils.isEmpty(deviceId))
			throw new Exception("init CalbeDexAPI error !!!   deviceId is null");
		if (TextUtils.isEmpty(sdkVersion))
			throw new Exception("init CalbeDexAPI error !!!   sdkVersion is null");

	}


	/**
	 * 	获取TerminalBean（终端属性信息）
	 *
	 * @return	terminal	终端属性信息
	 */
	public static TerminalBean getTerminalBean() {
		// Null until init has succeeded.
		return terminalBean;
	}

	/**
	 * 获取CommonParamBean（数据上报公共部分字段）
	 *
	 * @return	commonParamBean 数据上报公共部分字段
	 */
	public static CommonParamBean getCommonParamBean() {
		// Lazy creation with a second check inside the lock, so threads that arrive together while
		// the field is null create only one bean. A bean created here gets a session id that a
		// later init replaces.
		if (commonParamBean == null) {
			synchronized (InitParamHandler.class) {
				if (commonParamBean == null) {
					initCommonParam();
				}
			}
		}
		return commonParamBean;
	}

	/**
	 * 	获取SDK信息
	 *
	 * @return	sdkParamBean    初始化参数填充
	 */
	public static SDKParamBean getSdkParamBean() {
		return sdkParamBean;
	}

	/**
	 * 	获取GameInfoBean（游戏相关信息）
	 *
	 * @return	gameInfoBean		游戏相关信息
	 */
	public static GameInfoBean getGameInfoBean() {
		// Null until init succeeds; of the flow handlers, only EnterCompletedFlowHandler and
		// ItemMoneyFlowHandler test for this.
		return gameInfoBean;
	}

	/**
	 * 	获取用户相关信息
	 *
	 * @return	userParamBean		用户相关信息
	 */
	public static UserParamBean getUserParamBean() {
		return userParamBean;
	}


}
