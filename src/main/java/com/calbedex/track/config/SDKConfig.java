/*
 * Holds global tracking SDK settings as mutable statics: the server mode, the current server base
 * URL and a debug flag. Loading the class creates the storage directories. checkConfig decrypts an
 * optional local config file with the device id and applies its mode and debug flag only when a
 * specific app is installed with a matching signature; otherwise official mode is used.
 * initDebugConfig then sets the URL for the mode, tries the cached CDN address and registers a
 * listener that refetches the address over the network.
 */
package com.calbedex.track.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.utils.ContextUtil;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.calbedex.utils.HttpClientHelper;
import com.talvetro.tool.adtrack.AdsTrackManagerInland;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SDKConfig {
	
	public final static String TAG = "DsTrackstat";
	private static final String LOCAL_CONFIG = "config.data";
	

	/**
	 * Read by RequestConfig and InitConfig to decide on stack traces; it stays false until
	 * initDebugConfig sets it, so errors during the first config read are not printed.
	 */
	public static boolean DEBUG_VERSION = false;
	public final static String SDCARD_ROOT_DIR = new StringBuilder(
			Environment.getExternalStorageDirectory().getPath()).append(
			"/.skynet").toString();
	/**
	 * Replaced by initMode and again by RequestConfig when a CDN address differs from it.
	 */
	public static String DGC_SERVER_URL = "http://stat.tracker.example/";

	public static String CDN__CHECK_URL = "http://cdn.tracker.example/sdk/action-sat-domain.dat";

	public static String getCommonCheckUrl() {
		return CDN__CHECK_URL;
	}

	/**
	 * These codes match InitConfig.pf; modes 1 and 2 set the same URL, and modes 3 and 4 set the
	 * dev URL.
	 */
	public static int CURRENT_MODE = 1;
	public static final int OFFICIAL_MODE = 1;
	private static final int SANDBOX_MODE = 2;
	private static final int DEBUG_MODE = 3;
	private static final int TEST_MODE = 4;

	// 统计数据子目录
	public static final String SDCARD_TRACK_DIR = "/v2";

	static {
		// Runs once when the class loads, before any method, creating the root directory and then
		// its v2 subdirectory; mkdirs results are ignored.
		File sdDir = new File(SDCARD_ROOT_DIR);
		if (!sdDir.exists())
			sdDir.mkdirs(); // 不存在时创建该目录
		File commonData = new File(sdDir, SDCARD_TRACK_DIR); // ROOT目录中的V2子目录
		if (!commonData.exists())
			commonData.mkdirs(); // 没有时初始化
	}

	/**
	 * 初始化模式，-1 按正式模式处理
	 */
	private static void initMode(int p) {
		// -1 is the fallback passed when no valid config exists; any other unlisted value leaves
		// the URL unchanged but is still stored as CURRENT_MODE.
		if (p == -1)
			p = 1;
		switch (p) {
		case SANDBOX_MODE:
			DGC_SERVER_URL = "http://stat.tracker.example/";
			break;
		case OFFICIAL_MODE:
			DGC_SERVER_URL = "http://stat.tracker.example/";
			break;
		case DEBUG_MODE:
			DGC_SERVER_URL = "http://dev.stat.tracker.example/";
			break;
		case TEST_MODE:
			DGC_SERVER_URL = "http://dev.stat.tracker.example/";
			break;
		}
		CURRENT_MODE = p;
	}

	public static void checkConfigIgnoreServer(Context context) {
		File configDir = new File(SDCARD_ROOT_DIR + SDCARD_TRACK_DIR);
		File configFile = new File(configDir, LOCAL_CONFIG);
		// Without the file, checkConfig is skipped and official mode is applied directly.
		if (configFile.exists()) {
			checkConfig(context);
		} else {
			initDebugConfig(context, -1, false);
		}
	}

	/**
	 * 检测本地配置,有则设置相应的模式，没有初始化为正式模式
	 */
	public static void checkConfig(Context context) {
		File configDir = new File(SDCARD_ROOT_DIR + SDCARD_TRACK_DIR); // 目录即根目录的v2子目录
		File configFile = new File(configDir, LOCAL_CONFIG); // config.data文件
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		String initJson = null;
		try {
			reader = new BufferedReader(new FileReader(configFile));
			String line = "";
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}

			String s = sb.toString();
			if (!TextUtils.isEmpty(s)) {
				// The decryption key is the device udid, so the file must have been encrypted with
				// this device's id.
				CryptUtils crypt = new CryptUtils(AdsTrackManagerInland.getUdid(context));
				initJson = crypt.decrypt(s);
			}

		} catch (Exception e) {
			// On a read or decrypt failure the reader is closed here and nulled so that finally
			// does not close it again; initJson stays null, which leads to official mode.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {

				}
			}
			reader = null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {

				}
			}
		}

		// 校验配置应用是否已安装且签名匹配
		String initV2 = "co" + "m.sk" + "yne" + "t.con" + "fig";
		boolean isExist = ContextUtil.isApplicationInstalled(context, initV2);
		String sign = ContextUtil.md5Sign(context, initV2);
		String initV2Sign = new StringBuilder("952f6e9586887").append(
				"fcd3cb1ed7f2").append("4eb919e").toString();

		// Every check must pass for the file's mode and debug flag to apply; otherwise official
		// mode is used with debug off.
		if (isExist && !TextUtils.isEmpty(initJson)
				&& !TextUtils.isEmpty(sign)
				&& sign.toLowerCase().equals(initV2Sign) && configFile.exists()) {
			InitConfig c = new InitConfig(initJson);
			initDebugConfig(context, c.pf, c.debug);
		} else {
			initDebugConfig(context, -1, false);
		}
	}

	private static void initDebugConfig(final Context context, int p,
			boolean openDebug) {
		Log.i(TAG, "initDebugConfig=" + p + ", openLog=" + openDebug);
		// The mode is applied first so that a cached, unexpired CDN address can override the
		// mode's URL.
		initMode(p);

		RequestConfig.switchCDNByCache(context);
		// The listener keeps the context; the network switch runs only when HttpClientHelper
		// invokes it.
		HttpClientHelper.setSwitchRequestUrlListener(new HttpClientHelper.SwitchRequestUrlListener() {
			@Override
			public void switchRequestUrlEvent() {
				RequestConfig.switchCDNByNetwork(context);
			}
		});
		
		// This is set last, so the cache switch above still logs under the previous DEBUG_VERSION
		// value.
		DEBUG_VERSION = openDebug;
	}

}
