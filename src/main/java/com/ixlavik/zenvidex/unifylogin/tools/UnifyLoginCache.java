/*
 * Holds login configuration and session values in one process-wide instance. get(Activity) creates
 * it once, and get() throws if no such call came first. Unless debug mode is on, construction
 * loads ids config files from assets through ResourceLoader or ResourceLoaderOnline, and the app
 * key and secret from the whale/config asset. Tokens and other values are set later through
 * setters and read by other code; RequestHelper, for example, takes the stored Activity to build
 * its user-agent. getPeakHeaders packs openid, accessToken, sign and channel into a single JSON
 * Authorization header.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.Debug.UnifyDebug;
import com.ixlavik.zenvidex.unifylogin.tools.SwitchUtil.MsEnvClient;
import com.ixlavik.zenvidex.unifylogin.tools.assetloader.ResourceLoader;
import com.ixlavik.zenvidex.unifylogin.tools.assetloader.ResourceLoaderOnline;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnifyLoginCache {
	/**
	 * Used only as the lock for creating the singleton; apart from setSafeAlertEnabled, the
	 * setters take no lock.
	 */
	private static final byte[] SYNC = new byte[0];
	private static UnifyLoginCache sCache;
	private String channel = "";
	private String wechatAppkey;
	private String wechatAppid;
	private String qq_app_id;
	private Activity mActivity;
	private String gameId = "";
	/**
	 * The default 2 stays unless a config file sets game_type.
	 */
	private int gametype = 2;//游戏类型：1：联网游戏；2：单机游戏
	private boolean isNotUI = false;
	private boolean safeAlertEnabled = true;
	private boolean isShowWelcomeDialog;
	public boolean isShowWelcomeDialog() {
		return isShowWelcomeDialog;
	}

	public void setShowWelcomeDialog(boolean showWelcomeDialog) {
		isShowWelcomeDialog = showWelcomeDialog;
	}

	private int bindSelectType;//绑定选择类型
	/**
	 * In debug mode both readers are skipped, so channel and gameId stay "", gametype stays 2, and
	 * the keys stay null.
	 */
	private UnifyLoginCache(Activity mActivity) {

		this.mActivity = mActivity;
		
		if (UnifyDebug.isDebug()) {
			return ;
		}	

		readFromIdsConfig();

		readAppInfoFromAssetsFile(mActivity);
	}

	/**
	 * Return the UnifyLoginCache singleton
	 * 
	 * @return UnifyLoginCache
	 */
	public static UnifyLoginCache get() {
		if (sCache == null) {
			throw new RuntimeException("get(Context) never called");
		}
		return sCache;
	}
	
	/**
	 * Initialize the UnifyLoginCache singleton
	 */
	public static UnifyLoginCache get(Activity context) {

		// Double-checked creation: the Activity matters only on the first call, and later calls
		// return the existing instance whatever they pass.
		if (sCache == null) {
			synchronized (SYNC) {
				if (sCache == null) {
					sCache = new UnifyLoginCache(context);
				}
			}
		}
		return sCache;
	}
	public boolean safeAlertEnabled() {
		return safeAlertEnabled;
	}

	public synchronized void setSafeAlertEnabled(boolean safeAlertEnabled) {
		this.safeAlertEnabled = safeAlertEnabled;
	}

	public boolean isFromQuickInto() {
		return isFromQuickInto;
	}

	public void setFromQuickInto(boolean fromQuickInto) {
		isFromQuickInto = fromQuickInto;
	}

	private boolean isFromQuickInto = false;

	private String consumerKey;
	private String consumerSecret;
	private String accessToken;
	
	private String udid;
	private String nudid;
	public String getNudid() {
		return nudid;
	}

	public void setNudid(String nudid) {
		this.nudid = nudid;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public String getAccessToken() {
		return accessToken;
	}

	private String tokenSecret;

	public String getTokenSecret() {
		return tokenSecret;
	}

	private String sign;

	private String openid;

	/**
	 * Returns a one-entry map whose Authorization value is a JSON string with the fields open_id,
	 * ts, sign and channel; ts carries accessToken. Uses the channel field directly, not the
	 * override applied in getChannel.
	 */
	public Map<String, String> getPeakHeaders() {
		Map<String, String> heardMap = new HashMap<>();
		JsonObject peakHeard = new JsonObject();
		peakHeard.addProperty("open_id", openid);
		peakHeard.addProperty("ts", accessToken);
		peakHeard.addProperty("sign", sign);
		peakHeard.addProperty("channel", channel);
		heardMap.put("Authorization", peakHeard.toString());
		return heardMap;
	}
	/**
	 * A non-empty channel id from MsEnvClient wins over the one read from config.
	 */
	public String getChannel() {
		if (!TextUtils.isEmpty(MsEnvClient.getInstance().getChannelId())) {
			return MsEnvClient.getInstance().getChannelId();
		}
		return channel;
	}
	
	/**
	 * Returns the Activity given at creation, typed as Context.
	 */
	public Context getmActivity() {
		return this.mActivity;
	}

	public boolean isTokenEmpty(){
		return TextUtils.isEmpty(accessToken);
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void init(Context context) {
	}
	
	
	public void setNotUI(boolean b){
		isNotUI = b;
	}
	
	public boolean getNotUI(){
		return isNotUI;
	}
	
	public String getOpenid(){
		return openid;
	}
	
	public void setOpenid(String openids){
		this.openid = openids;
	}
	public String getWechatAppid() {
		return wechatAppid;
	}
	
	public String getWechatAppkey() {
		return wechatAppkey;
	}

	public String getQq_app_id(){
		return qq_app_id;
	}

	public int getBindSelectType() {
		return bindSelectType;
	}

	/**
	 * Both files can be read. The second then overwrites channel, app key, app id, gametype and
	 * gameId set by the first, and keeps qq_app_id and bindSelectType from the first. The else log
	 * runs whenever the second file is absent, even if the first was read.
	 */
	public void readFromIdsConfig() {
		if (isFileExists("ids_config.txt")) {
			Log.i("unifyLoginCache", "read ids_config.txt");
			readResFromCasual();
		} 		
		
		if (isFileExists("ids_zenvidex_config.txt")) {
			Log.i("unifyLoginCache", "read ids_zenvidex_config.txt");
			readResFromOnline();
		} else {
			Log.i("unifyLoginCache", "ids_config.txt and skynet_config.txt non-existent");
		} 
		
		Log.i("unifyLoginCache", "channel = " + channel);
		Log.i("unifyLoginCache", "wechatAppkey set = " + !TextUtils.isEmpty(wechatAppkey));
		Log.i("unifyLoginCache", "wechatAppid = " + wechatAppid);
		Log.i("unifyLoginCache", "gametype = " + gametype);
	}
	
	private void readResFromCasual() {
		channel = ResourceLoader.getDefault(mActivity).getConfig("channel_id");	
		wechatAppkey = ResourceLoader.getDefault(mActivity).getConfig("weixin_app_key");	
		wechatAppid =ResourceLoader.getDefault(mActivity).getConfig("weixin_app_id");
		// If game_type is not a decimal integer, parseInt throws; nothing here catches it, so
		// construction fails.
		gametype = Integer.parseInt(ResourceLoader.getDefault(mActivity).getConfig("game_type"));
		gameId = ResourceLoader.getDefault(mActivity).getConfig("game_id");
		qq_app_id = ResourceLoader.getDefault(mActivity).getConfig("qq_app_id");
		String bind_select_type = ResourceLoader.getDefault(mActivity).getConfig("bind_select_type");
		// bind_select_type is optional; when it is empty, bindSelectType keeps its default 0.
		if(!TextUtils.isEmpty(bind_select_type)){
			bindSelectType = Integer.parseInt(bind_select_type);
		}
	}
	
	private void readResFromOnline() {
		channel = ResourceLoaderOnline.getDefault(mActivity).getConfig("channel_id");	
		wechatAppkey = ResourceLoaderOnline.getDefault(mActivity).getConfig("WECHAT_APP_KEY");	
		wechatAppid = ResourceLoaderOnline.getDefault(mActivity).getConfig("WECHAT_APP_ID");
		gametype = Integer.parseInt(ResourceLoaderOnline.getDefault(mActivity).getConfig("game_type"));//游戏类型：1：联网游戏；2：单机游戏
		// gameId comes from ResourceLoader here, as in readResFromCasual, not from
		// ResourceLoaderOnline.
		gameId = ResourceLoader.getDefault(mActivity).getConfig("game_id");
	}
	
	/**
	 * True when AssetManager.open succeeds; any exception, such as a missing asset, gives false.
	 */
	public boolean isFileExists(String fileName){  
		InputStream inputStream=null;
	    try{
	    	inputStream = mActivity.getAssets().open(fileName);
	    }catch (Exception e) {  
	        System.out.println(fileName+"not exist");  
	        return false;  
	    }  
		if (inputStream != null)  
			return true;  
		else  
			return false;  
	}
	
	/**
	 * Missing keys give "" through optString. An IO or JSON error is printed and leaves key and
	 * secret as they were, null right after construction.
	 */
	public void readAppInfoFromAssetsFile(Activity activity) {
		InputStream fileIns = null;
		try {
			fileIns = activity.getAssets().open("whale/config");
			String content = JoUtils.readFile(fileIns);
			JSONObject json = new JSONObject(content);
	        String key = json.optString("app_key"); 
	        String secret = json.optString("app_secret"); 
			setConsumerKey(key);
			setConsumerSecret(secret);  
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private int userdataType;//新版用户信息绑定手机方式

	/**
	 *
	 * @param userdataType 0:旧版绑定手机ui(默认0)，1：新版绑定手机，无ui
	 */
	public void setUserdataType(int userdataType) {
		this.userdataType = userdataType;
	}

	public int getUserdataType() {
		return userdataType;
	}

	/**
	 * True only for userdataType 0, which is also the value before any setter call.
	 */
	public boolean showSelectDialog(){
		return userdataType == 0;
	}
	public void setGametype(int gametype) {
		this.gametype = gametype;
	}

	public int getGametype() {
		return gametype;
	}

	/**
	 * Only gametype 1 counts as online; the default 2 and any other value give false.
	 */
	public boolean  isOnlineGame(){
		return gametype == 1;
	}

	public String getSdkVersion(){
		return "1.5.5";
	}
}
