/*
 * Shares a web page to WeChat through the plugin's pay entry point. pay reads request ids, the
 * share parameters and the WeChat app id from the manifest. It then checks the network, the
 * installation and the WeChat API level. sendWebPage picks a cached or freshly downloaded
 * thumbnail, and sendWechatWebpageMessage builds and sends the request on a worker thread that it
 * joins. Results go to a static PluginResultHandler, while results arriving later through
 * wxSharePayCallback only report statistics events. The thumbnail and its source URL persist in a
 * private SharedPreferences file, which must be readable from a current activity when the class
 * loads.
 */
package com.zalrivio.android.wxsharepay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.zalrivio.lib.internal.PluginListener;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.plugin.interfaces.WxSharePayAbstract;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * A singleton reached through getInstance; WeChat results come back through the PluginListener
 * callback wxSharePayCallback.
 */
public class WxSharePayPlugin extends WxSharePayAbstract implements PluginListener {
	
	private static final String TAG = "WxSharePayPlugin";
	
	public static final String WECHAT_APP_ID_KEY = "wechat_app_id";
	
	/**
	 * Edge length in pixels of the square thumbnail. A 600x400 download becomes 150x150, since
	 * both dimensions are forced to this value.
	 */
	private static final int SIZE_LIMIT = 150;
	/**
	 * 进入微信聊天界面
	 */
	public static final int SCENE_FRIENDS = SendMessageToWX.Req.WXSceneSession;
	/**
	 * 进入微信朋友圈界面
	 */
	public static final int SCENE_TIMELINE = SendMessageToWX.Req.WXSceneTimeline;
	/**
	 * 支付成功
	 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * 支付失败
	 */
	public static final int RESULT_FAILED = -1;
	/**
	 * 支付取消
	 */
	public static final int RESULT_CANCEL = -2;
	/**
	 * 微信分享->微信分享图片入参字标识,String类型
	 */
	public static final  String KEY_WXSHARE_IMAGE = "wxshare_image";
	/**
	 * 微信分享->分享链接标题入参字标识,String类型
	 */
	public static final  String KEY_WXSHARE_TITLE = "wxshare_title";
	/**
	 * 微信分享->分享连接入参字标识,String类型
	 */
	public static final  String KEY_WXSHARE_URL = "wxshare_url";
	/**
	 * 微信分享->分享描述入参字标识,String类型
	 */
	public static final  String KEY_WXSHARE_DESCRIPTION = "wxshare_description";
	/**
	 * 图片URL标签
	 */
	public static final  String KEY_SHARE_IMAGE_URL = "share_iamge_url";
	/**
	 * 图片Cache标签
	 */
	public static final  String KEY_SHARE_IMAGE_CACHE = "share_image_cache";
	
	public static final String PREFERENCES_NAME = "wxpayshare_preferences";
	public static final int REQUEST_CODE = 31000;

	private JsonObject json = new JsonObject();
	private String payFrom = "";
	private String requestId = "";
	private String methodId = "";
	private String orderId;
	private boolean fromMiriRen = false;
	/**
	 * Process-wide flag, so registerToWeixin runs at most once, on the first pay call where
	 * isEnabled is true.
	 */
	private static boolean registered = false;
	private String wechatAppId;
	private ResourceManager resourceManager;
	private Activity activity;
	/**
	 * Static, so the handler from the latest pay call is the one reported to, including by the
	 * worker thread in sendWechatWebpageMessage.
	 */
	private static PluginResultHandler resultHandler;
	private static byte[] LOCK = new byte[0];
	private static WxSharePayPlugin instance = null;
	/**
	 * Set only by registerToWeixin; pay dereferences it after the registration step, so that step
	 * must have succeeded first.
	 */
	static IWXAPI wxApi;
	/**
	 * Initialized at class load from the current activity, so that activity must already exist.
	 * The file holds the last share image URL and the hex-encoded thumbnail cache.
	 */
	static SharedPreferences sharedPreferences = IdsZenvidexCache.get().getCurrentActivity().getSharedPreferences(PREFERENCES_NAME, Activity.MODE_PRIVATE);
	private HashMap<String, Object> payParams;
	private HashMap<String, Object> shareParams;
	/**
	 * Set by the worker thread on any error. It is volatile so that sendWebPage sees the worker's
	 * value after join and skips the OK result once ERROR was sent.
	 */
	private volatile boolean shareFailed = false;
	
	/**
	 * Lazily creates the single instance under LOCK, re-checks for null inside the lock, and logs
	 * how long the call took.
	 */
	public static WxSharePayPlugin getInstance(){
		long time = System.currentTimeMillis();
		if(instance == null){
			synchronized (LOCK) {
				if(instance == null){
					instance = new WxSharePayPlugin();
				}
			}
		}
		LogUtil.d("leaderboard", "init UserPlugin take time:"+(System.currentTimeMillis() - time));
		return instance;
	}
	/**
	 * 初始化sdk
	 * @param context
	 */
	private void registerToWeixin(Context context) {
		// Uses wechatAppId, which pay must have read from the manifest before this runs.
		LogUtil.d(TAG, "registerToWeixin weixin_app_id: " + wechatAppId);
		wxApi = WXAPIFactory.createWXAPI(context, wechatAppId);
		if (wxApi != null) {
			wxApi.registerApp(wechatAppId);
		}
	}

	/**
	 * Maps a WeChat result code to a statistics event but never reports to resultHandler. Events
	 * fire only when a handler is set and fromMiriRen is true, which pay sets. methodId 1005
	 * selects friends events, 1004 selects timeline events, and any other id reports nothing.
	 */
	public void onPayResult(int code, String msg) {
		LogUtil.d(TAG, "onPayResult code: "+code + ",msg:"+msg + ",isFromMiriRen:"+fromMiriRen);
		if(resultHandler == null){
			//TODO do nothing
		}else{
			if (code == RESULT_SUCCESS) {
				if (fromMiriRen) {
					if (Integer.valueOf(methodId) == 1005) {
						Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_FRIENDS_SHARE_SUCCESS, methodId);
					} else if (Integer.valueOf(methodId) == 1004) {
						Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_TIMELINE_SHARE_SUCCESS, methodId);
					}
				}
			} else if (code == RESULT_FAILED) {
				if (fromMiriRen) {
					if (Integer.valueOf(methodId) == 1005) {
						Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_FRIENDS_SHARE_FAILED, methodId);
					} else if (Integer.valueOf(methodId) == 1004) {
						Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_TIMELINE_SHARE_FAILED, methodId);
					}
				}
			} else if (code == RESULT_CANCEL) {
				if (fromMiriRen) {
					if (Integer.valueOf(methodId) == 1005) {
						Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_FRIENDS_SHARE_CANCEL, methodId);
					} else if (Integer.valueOf(methodId) == 1004) {
						Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_TIMELINE_SHARE_CANCEL, methodId);
					}
				}
			} else {
				// Any code other than 0, -1 or -2 is reported with the same cancel events as -2.
				if (fromMiriRen) {
					if (Integer.valueOf(methodId) == 1005) {
						Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_FRIENDS_SHARE_CANCEL, methodId);
					} else if (Integer.valueOf(methodId) == 1004) {
						Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_TIMELINE_SHARE_CANCEL, methodId);
					}
				}
			}
		}
	}
	@Override
	public void wxSharePayCallback(int code, String message) {
		onPayResult(code, message);
	}
	/**
	 * Validates configuration and environment, then sends the share; each return before sending
	 * reports ERROR when a handler is set. Expects props keys context, id, methodid, order.id,
	 * result.payment (a map with the wxshare_* keys) and pay_from.
	 */
	@Override
	public void pay(HashMap<String, Object> props,
			PluginResultHandler resultHandler) {
		this.payParams = props;
		LogUtil.e(TAG, "<---WxSharePayPlugin pay params");
		for (String key : props.keySet()) {
			LogUtil.d(TAG, key + ":" + props.get(key) + "\n");
		}
		LogUtil.e(TAG, "WxSharePayPlugin pay params--->");
		this.activity = (Activity) props.get("context");
		this.resultHandler = resultHandler;
		requestId = (String)props.get("id");
		methodId = (String)props.get("methodid");
		orderId = (String)props.get("order.id");
		// sendWebPage reads this map without a null check, so result.payment must be present for a
		// share to proceed.
		shareParams = (HashMap<String, Object>) props.get("result.payment");
		LogUtil.e(TAG, "<===WxSharePayPlugin shareParams");
		if(shareParams != null && shareParams.size() > 0){
			for (String key : shareParams.keySet()) {
				LogUtil.d(TAG, key + ":" + shareParams.get(key) + "\n");
			}
		}
		LogUtil.e(TAG, "WxSharePayPlugin shareParams===>");
		// Marks that pay has set methodId and requestId, which enables the statistics in
		// onPayResult.
		fromMiriRen = true;
		// The app id comes from the wechat_app_id meta-data of the current activity's package, not
		// of the passed context. When context is absent, the value left by an earlier shouldFilter
		// or pay call is reused.
		if(activity != null){
			try {
				wechatAppId = IdsZenvidexCache.get().getCurrentActivity().getPackageManager()
			            .getApplicationInfo(IdsZenvidexCache.get().getCurrentActivity().getPackageName(),
			                              PackageManager.GET_META_DATA).metaData
			            .getString(WECHAT_APP_ID_KEY);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				if(this.resultHandler != null){
					this.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,getString("wechat_configuration_fail")));
				}
			}
		}
		
		// A missing or empty id ends the request with wechat_configuration_fail. A found id is
		// also stored in the shared cache under the same key.
		if(wechatAppId != null && !TextUtils.isEmpty(wechatAppId)){
			IdsZenvidexCache.get().put(WECHAT_APP_ID_KEY, wechatAppId);
			LogUtil.d(TAG, "WxSharePayPlugin local appid:"+wechatAppId);
		}else{
			if(this.resultHandler != null){
				this.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,getString("wechat_configuration_fail")));
			}
			return;
		}
		if(!registered && isEnabled()){//检测是否注册
			registerToWeixin(IdsZenvidexCache.get().getApplicationContext());
			registered = true;
		}
		
		payFrom =(String)props.get("pay_from");
		LogUtil.d(TAG, " Wechat pay_from = " + payFrom);
		// methodid must be numeric, since Integer.valueOf throws otherwise; 1005 counts a friends
		// click and 1004 a timeline click.
		if (Integer.valueOf(methodId) == 1005) {
			Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_FRIENDS_PAY_CLICK, methodId);
		} else if (Integer.valueOf(methodId) == 1004) {
			Count.onActionReportEventOne(requestId, Count.DSKY_SDK_WXSHARE_TIMELINE_PAY_CLICK, methodId);
		}
		if(activity != null){
			//检查网络状态是否合适;
			if(!ContextUtil.isServerReachable(activity)){
				//网络不合适取消掉本次支付
				this.makeToast(getString("wechat_network_no_good"));
				if(this.resultHandler != null){
					this.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,getString("wechat_network_error")));
				}
				return;
			}
		}
		// Installation is checked through the SDK here, while shouldFilter checks the package
		// name.
		boolean isInstalled = wxApi.isWXAppInstalled();
		if(!isInstalled){
			this.makeToast(getString("wechat_dont_install"));
			if(this.resultHandler != null){
				this.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,getString("wechat_dont_install")));
			}
			return;
		}
		//检查版本是否合适;
		if(wxApi.getWXAppSupportAPI() >= 0x22000001){
			//支持点,发送分享消息
			if (Integer.valueOf(methodId) == 1005) {
				// Only methodid 1005 goes to the chat scene; every other id, including 1004, goes
				// to the timeline.
				sendWebPage(SCENE_FRIENDS);
				return;
			}
			sendWebPage(SCENE_TIMELINE);
			return;
		}else{
			this.makeToast(getString("wechat_version_small"));
			if(this.resultHandler != null){
				this.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,getString("wechat_version_small")));
			}
			return;
		}
		
	}
	@Override
	protected void onInitialize(Context context) {
		// Builds the string table used by getString from values.xml under miriren/resouce;
		// getString depends on this having run.
		resourceManager = new ResourceManager(context);
		resourceManager.addStringPath("miriren/resouce", "string", "values.xml");
		resourceManager.commit();
	}

	public String getString(String name) {
		return resourceManager.getString(name);
	}

	@Override
	public boolean isEnabled() {
		boolean exist = false;
		try {
			// Loads the class without initializing it; any Throwable, such as a missing SDK class,
			// reports the plugin as disabled.
			Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI",false,getClass().getClassLoader());
			exist = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return exist;
	}
	@Override
	public boolean shouldFilter(HashMap<String, Object> props) {
		// Returns true to exclude the plugin when the server is unreachable, the manifest app id
		// is missing or empty, or WeChat is not installed. The app id lookup also overwrites
		// wechatAppId as a side effect.
		boolean netWorkNotAvailable = !ContextUtil.isServerReachable(IdsZenvidexCache.get()
				.getApplicationContext());
		//获取AppId
		try {
			wechatAppId = IdsZenvidexCache.get().getCurrentActivity().getPackageManager()
		            .getApplicationInfo(IdsZenvidexCache.get().getCurrentActivity().getPackageName(),
		                              PackageManager.GET_META_DATA).metaData
		            .getString(WECHAT_APP_ID_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		boolean notValidWAppId = false;
		if (wechatAppId == null || TextUtils.isEmpty(wechatAppId)) {
			LogUtil.d(TAG, "wechat appid is empty");
			notValidWAppId = true;
		}
		return netWorkNotAvailable || notValidWAppId || !isWechatAvilible();
	}
	public boolean isWechatAvilible() {
		boolean result = ContextUtil.isAvilible(
				IdsZenvidexCache.get().getApplicationContext(), "com.tencent.mm");
		LogUtil.i("WxSharePayPlugin", "isWechatAvilible" + result);
		return result;
	}
	/**
	 * 发送网页内容
	 * 
	 */
	private void sendWebPage(int scene) {
		// Chooses the thumbnail source by comparing the configured image URL with the URL last
		// stored in preferences, then sends. Afterwards it reports OK with orderId unless the
		// worker flagged a failure; an empty share URL yields CANCEL instead.
		LogUtil.d(TAG, "sendWebPage...");
		String wxshare_image_url = (String)shareParams.get(KEY_WXSHARE_IMAGE);
		String wxshare_url = (String)shareParams.get(KEY_WXSHARE_URL);
		String wxshare_des = (String)shareParams.get(KEY_WXSHARE_DESCRIPTION);
		String wxshare_title = (String)shareParams.get(KEY_WXSHARE_TITLE);
		LogUtil.d(TAG, "sendWebPage "+KEY_WXSHARE_IMAGE+":"+wxshare_image_url
				+"\n "+KEY_WXSHARE_URL+":"+wxshare_url
				+"\n "+"wxshare_des"+":"+wxshare_des
				+"\n "+KEY_WXSHARE_TITLE+":"+wxshare_title);
		if(wxshare_url != null && !TextUtils.isEmpty(wxshare_url)){
			//本地缓存是否有图片地址
			String cacheImageUrl = sharedPreferences.getString(KEY_SHARE_IMAGE_URL, null);
			if(cacheImageUrl != null && !TextUtils.isEmpty(cacheImageUrl)){
				LogUtil.d(TAG, "cacheImageUrl != null");
				//有缓存,判断缓存URL是否和配置匹配,如果有配置更新,否则使用本地Cache
				if(wxshare_image_url != null && !TextUtils.isEmpty(wxshare_image_url)){
					LogUtil.d(TAG, "wxshare_image_url != null");
					//配置存在分享图片,是否和本地缓存一致,如果不一致需要更新缓存
					sharedPreferences.edit().putString(KEY_SHARE_IMAGE_URL, wxshare_image_url).commit();
					if(!wxshare_image_url.equals(cacheImageUrl)){
						LogUtil.d(TAG, "cacheImageUrl != wxshare_iamge_url");
						//配置和缓存地址不一致,需要重新更新缓存
						IdsZenvidexCache.get().put(KEY_SHARE_IMAGE_URL, wxshare_image_url);
						sendWechatWebpageMessage(scene,wxshare_image_url,wxshare_url,wxshare_des,wxshare_title,false);
					}else{
						//使用本地缓存
						LogUtil.d(TAG, "cacheImageUrl == wxshare_iamge_url");
						sendWechatWebpageMessage(scene,wxshare_image_url,wxshare_url,wxshare_des,wxshare_title,true);
					}
				}else{
					//未配置,直接使用本地缓存
					sendWechatWebpageMessage(scene,wxshare_image_url,wxshare_url,wxshare_des,wxshare_title,true);
				}
			}else{
				//无缓存
				LogUtil.d(TAG, "cacheImageUrl == null");
				//如果有配置,更新缓存
				if(wxshare_image_url != null && !TextUtils.isEmpty(wxshare_image_url)){
					sharedPreferences.edit().putString(KEY_SHARE_IMAGE_URL, wxshare_image_url).commit();
				}
				// With no stored URL the image is always downloaded; a null configured URL makes
				// new URL throw in the worker, which then sends ERROR.
				sendWechatWebpageMessage(scene,wxshare_image_url,wxshare_url,wxshare_des,wxshare_title,false);
			}
			// sendWechatWebpageMessage has already joined its worker, so shareFailed reflects this
			// share here.
			if(resultHandler != null && !shareFailed){
				LogUtil.d(TAG, "sendWebpage pluginResult orderId:"+orderId);
				PluginResult result = new PluginResult(PluginResult.Status.OK, orderId);
				resultHandler.onHandlePluginResult(result);
			}
		}else{
			if(resultHandler != null){
				PluginResult result = new PluginResult(PluginResult.Status.CANCEL, "wxshare_url is null");
				resultHandler.onHandlePluginResult(result);
			}
		}
		
	}
	private void sendWechatWebpageMessage(final int scene,final String imageUrl,final String contentUrl,final String descrip,final String title,final boolean isUserImageCache){
		LogUtil.d(TAG, "sendWechatWebpageMessage isUserImageCache:"+isUserImageCache);
		// Reset before each send, so a failure from an earlier share does not suppress this
		// share's OK result.
		shareFailed = false;
		Thread t1 = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					WXWebpageObject webPageObj = new WXWebpageObject();
					//设置链接
					webPageObj.webpageUrl = contentUrl;
					//使用webPageObj初始化一个WXMediaMessage
					WXMediaMessage msg = new WXMediaMessage(webPageObj);
					//设置图片
					Bitmap bmp = null;
					if(isUserImageCache){
						LogUtil.e(TAG, "use cache image bytes.");
						//使用本地图片缓存转化
						byte[] bytes = checkCacheImage();
						//设置缩略图
						msg.thumbData = bytes;
						// inJustDecodeBounds makes decodeByteArray only fill options and return
						// null. So bmp stays null on this path, and the cached bytes go out as the
						// thumbnail unchanged, or null if nothing was cached.
						Options options = new Options();
						options.inJustDecodeBounds = true;
						
						if(bytes != null){
							bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
						}
					}else{
						LogUtil.e(TAG, "use download image bytes.");
						Options options = new Options();
						// Downloads and decodes the full image. A failed decode returns null, the
						// scaling below then throws, and the catch reports ERROR.
						bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream(), null, options);
						//构造缩略图
						Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, SIZE_LIMIT, SIZE_LIMIT, true);
						// createScaledBitmap can return the same object when the size already
						// matches, so the source is recycled only if a new bitmap was made.
						if(thumbBmp != bmp && !bmp.isRecycled()){
							bmp.recycle();
						}
						bmp = thumbBmp;
						ByteArrayOutputStream output = new ByteArrayOutputStream();
						// The JPEG bytes at quality 60 become the thumbnail and are cached for
						// later shares with an unchanged URL.
						bmp.compress(Bitmap.CompressFormat.JPEG, 60, output);
						//设置缩略图
						
						byte[] bytes = output.toByteArray();
						msg.thumbData = bytes;
						cacheShareImage(bytes);
					}
					//设置标题
					msg.title = title;
					//设置描述
					msg.description = descrip == null ? null : descrip.replace(" ", "");
					
					// The bitmap is no longer needed once its bytes are in thumbData.
					if(bmp != null){
						if(!bmp.isRecycled()){
							bmp.recycle();
						}
					}
					//构造一个Req  
					SendMessageToWX.Req req = new SendMessageToWX.Req();  
					//transaction字段用于唯一标识一个请求  
					req.transaction = buildTransaction("webpage");  
					req.message = msg;  
					req.scene = scene;
					//调用api接口发送数据到微信  
					wxApi.sendReq(req);  
				} catch (Throwable e) {
					// Any error, including a failed download or cache read, marks the share failed
					// and reports ERROR from the worker thread.
					e.printStackTrace();
					shareFailed = true;
					if(resultHandler != null){
						PluginResult result = new PluginResult(PluginResult.Status.ERROR, "Wechat share failed with error:"+e.getMessage());
						resultHandler.onHandlePluginResult(result);
					}
				}
			}
		});
		// The caller waits on join until the worker finishes. If interrupted, the wait ends early
		// and sendWebPage may read shareFailed before the worker sets it.
		t1.start();
		try {
			t1.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends the current millisecond time to the type, so "webpage" at time 12345 gives
	 * "webpage12345".
	 */
	final String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/**
	 * @return byte[]
	 * @throws IOException
	 * @throws ClassNotFoundException 
	 */
	final byte[] checkCacheImage() throws IOException, ClassNotFoundException{
		// Reverses cacheShareImage: it turns the hex string back into bytes, then deserializes
		// them into the thumbnail byte array. Returns null when nothing is cached.
		String cache_image_cache = sharedPreferences.getString(KEY_SHARE_IMAGE_CACHE, null);
		if (cache_image_cache == null) {
			return null;
		}
		byte[] bytes = null;
		// Uppercasing lets lowercase hex digits decode as well.
		String s = cache_image_cache.toUpperCase().trim();
		if (s.length() % 2 != 0) {

		}else{
			bytes = new byte[s.length() / 2];
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				int n;

				// Each pair forms one byte as the high digit times 16 plus the low digit; for
				// example "1F" gives 1*16 + 15 = 31.
				if (c >= '0' && c <= '9')
					n = (c - '0') * 16;
				else if (c >= 'A' && c <= 'F')
					n = (c - 'A' + 10) * 16;
				else {
					// Invalid
					bytes = null;
					break;
				}

				i++;

				c = s.charAt(i);

				if (c >= '0' && c <= '9')
					n += (c - '0');
				else if (c >= 'A' && c <= 'F')
					n += (c - 'A' + 10);
				else {
					// Invalid
					bytes = null;
					break;
				}

				// i now points at the second digit of the pair, so i / 2 is the pair index; for i
				// = 3 the byte goes to index 1.
				bytes[i / 2] = (byte) n;
			}
		}
		
		ByteArrayInputStream in = new ByteArrayInputStream(bytes); 
		ObjectInputStream oin = new ObjectInputStream(in);
		return (byte[]) oin.readObject();
	}
	/**
	 * 数据Cache
	 * @param imageBytes byte[]
	 * @throws IOException 
	 */
	final void cacheShareImage(byte[] imageBytes) throws IOException{
		//ｔｏＨｅｘ
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Serializes the array as an object and stores the hex of that stream, which is the form
		// checkCacheImage decodes.
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(imageBytes);
		String cacheValue = HexUtil.toHex(out.toByteArray());
		// Putting null removes the key, and the new value is then written in a second synchronous
		// commit.
		sharedPreferences.edit().putString(KEY_SHARE_IMAGE_CACHE, null).commit();
		sharedPreferences.edit().putString(KEY_SHARE_IMAGE_CACHE, cacheValue).commit();
	}

}
