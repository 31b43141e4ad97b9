/*
 * Receives callbacks from the WeChat SDK in an activity that has no visible screen. It builds an
 * IWXAPI from the cached WECHAT_APP_ID, hands it the launching intent, and finishes at once. Each
 * request and response is first forwarded to the "unifyservice" plugin, and a failure there is
 * only logged. Auth responses go to WeixinLogin. Every other response is turned from its errCode
 * into a localized message and a PluginResult status, which is passed to
 * WeixinPlugin.onShareResult.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.interfaces.IUnifyServiceInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinShareAbstract extends Activity implements IWXAPIEventHandler{
	private static final String TAG = "WeixinShareAbstract";
	IUnifyServiceInterface unifyServiceInterface = null;

	private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window is created translucent and no
		// screen is shown while the callback is dispatched.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, (String)IdsZenvidexCache.get().getParamsValue("WECHAT_APP_ID"));
		// handleIntent hands the SDK payload carried in the intent to onReq or onResp of this
		// handler.
		api.handleIntent(getIntent(), this);
		this.finish();
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest intent before that intent is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
		this.finish();
	}

	@Override
	public void onReq(BaseReq req) {
		LogUtil.d(TAG, "onReq");

        try {
			getUnifyServiceInterface().weChatRequestCallBack(this,req);
		} catch (Exception e) {
			LogUtil.d(TAG, "invoke unify onReq error:"+e);
		}
		
		switch (req.getType()) {
		
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.d(TAG, "onResp");

        try {
			// Any exception from the unify plugin, including a null lookup result, is caught and
			// logged, so the share result below is still delivered.
			getUnifyServiceInterface().weChatResponseCallBack(this,resp);
		} catch (Exception e) {
			LogUtil.d(TAG, "invoke unify onResq error:" + e);
		}
		// result stays empty when mResourceManager is null, and the PluginResult then carries no
		// message.
		String result = "";
		if (resp instanceof SendAuth.Resp){
			WeixinLogin.getInstance().onSendAuthResp((SendAuth.Resp)resp);
		}else {
			switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    if(WeixinPlugin.mResourceManager != null)
                        result = WeixinPlugin.mResourceManager.getString("weixin_share_status_denied");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if(WeixinPlugin.mResourceManager != null)
                        result = WeixinPlugin.mResourceManager.getString("weixin_share_status_cancel");
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    if(WeixinPlugin.mResourceManager != null)
                        result = WeixinPlugin.mResourceManager.getString("weixin_share_status_unspported");
                    break;
                // ERR_COMM is reported with the same unsupported message as ERR_UNSUPPORT.
                case BaseResp.ErrCode.ERR_COMM:
                    if(WeixinPlugin.mResourceManager != null)
                        result = WeixinPlugin.mResourceManager.getString("weixin_share_status_unspported");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    if(WeixinPlugin.mResourceManager != null)
                        result = WeixinPlugin.mResourceManager.getString("weixin_share_status_success");
                    break;
                default:
                    if(WeixinPlugin.mResourceManager != null)
                        result = WeixinPlugin.mResourceManager.getString("weixin_share_status_comman_error");
                    break;
            }
			LogUtil.d(TAG,"resp.errCode:" + resp.errCode + ",result:" + result);
			// Only ERR_OK maps to OK and only ERR_USER_CANCEL maps to CANCEL. ERR_AUTH_DENIED, for
			// example, gives Status.ERROR with the denied message.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				WeixinPlugin.onShareResult(this, new PluginResult(Status.OK, result));
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				WeixinPlugin.onShareResult(this, new PluginResult(Status.CANCEL, result));
			} else {
				WeixinPlugin.onShareResult(this, new PluginResult(Status.ERROR, result));
			}
		}
		finish();
	}
	
	/**
	 * Looks up the "unifyservice" plugin lazily and caches it. If the lookup returns null, it is
	 * tried again on the next call.
	 */
	public IUnifyServiceInterface getUnifyServiceInterface() {
		if (null == unifyServiceInterface) {
			unifyServiceInterface = (IUnifyServiceInterface) PluginManager.getDefault(null).findPlugin("unifyservice");
		}
		return unifyServiceInterface;
	}
}
