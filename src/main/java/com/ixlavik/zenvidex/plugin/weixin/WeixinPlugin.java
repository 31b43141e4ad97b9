package com.ixlavik.zenvidex.plugin.weixin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinAbstract;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.utils.LogUtil;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信插件（"weixin"）：分享到好友/朋友圈、微信红包分享、微信登录。
 * 分享结果由游戏的 wxapi.WXEntryActivity（{@link WeixinShareAbstract}）经 {@link #onShareResult} 送回。
 */
public class WeixinPlugin extends WeixinAbstract {
    private static final String TAG = "WeixinPlugin";

    private static final int SHARE_TYPE_TIMELINE = 1;
    private static final int MSG_TYPE_TEXT = 1;
    private static final int MSG_TYPE_IMAGE = 2;
    private static final int THUMB_SIZE = 120;

    public static ResourceManager mResourceManager;

    /** 等待分享结果的回调 */
    private static PluginResultHandler sShareHandler;
    /** 正在进行的是红包分享 */
    private static boolean sRedPackageSharing;
    /** 还可以分享红包的好友个数 */
    private static int sRedPackageShareCount;

    private IWXAPI mApi;

    @Override
    protected void onInitialize(Context context) {
        LogUtil.d(TAG, "onInitialize");
        mResourceManager = new ResourceManager(context);
        mResourceManager.commit();
    }

    private synchronized IWXAPI getApi() {
        if (mApi == null) {
            String appId = (String) IdsZenvidexCache.get().getParamsValue("WECHAT_APP_ID");
            mApi = WXAPIFactory.createWXAPI(getApplicationContext(), appId, true);
            mApi.registerApp(appId);
        }
        return mApi;
    }

    /**
     * 微信的分享结果
     */
    public static void onShareResult(Activity activity, PluginResult result) {
        PluginResultHandler handler;
        synchronized (WeixinPlugin.class) {
            handler = sShareHandler;
            sShareHandler = null;
            if (sRedPackageSharing && result.getStatus() == PluginResult.Status.OK && sRedPackageShareCount > 0) {
                sRedPackageShareCount--;
            }
            sRedPackageSharing = false;
        }
        LogUtil.d(TAG, "onShareResult " + result.getStatus() + " " + result.getMessage());
        if (handler != null) {
            handler.onHandlePluginResult(result);
        }
    }

    @Override
    public boolean isWXAppInstalled() {
        return getApi().isWXAppInstalled();
    }

    @Override
    public boolean isWeixinTimelineSupported() {
        return getApi().getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    /**
     * 分享：title, desc, share_type(1朋友圈 2好友), msg_type(1文字 2图片 3网页), text, imageBYTE, web_url
     */
    @Override
    public void sendWeixinMessage(HashMap<String, Object> params, PluginResultHandler next) {
        Object shareType = params.get("share_type");
        share(shareType instanceof Integer ? (Integer) shareType : -1, params, next, -1);
    }

    /**
     * 渠道分享：requestCode为分享目标，shareInfo同上
     */
    @Override
    public void sendWeixinMessage(int requestCode, Map<String, Object> shareInfo, PluginResultHandler activityCallback) {
        share(requestCode, shareInfo == null ? new HashMap<String, Object>() : shareInfo, activityCallback, -1);
    }

    /**
     * 模板分享：messageType为 text / image / url
     */
    @Override
    public void sendWeixinMessage(int shareType, String messageType, Map<String, Object> message, PluginResultHandler handler) {
        Map<String, Object> params = message == null ? new HashMap<String, Object>() : new HashMap<String, Object>(message);
        params.put("msg_type", "text".equals(messageType) ? MSG_TYPE_TEXT : "image".equals(messageType) ? MSG_TYPE_IMAGE : 3);
        share(shareType, params, handler, -1);
    }

    /**
     * 微信红包：分享给好友，count为可领取的好友个数
     */
    @Override
    public void sendWXRedPackageMessage(int money, int count, PluginResultHandler callback) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("msg_type", MSG_TYPE_TEXT);
        params.put("text", "我发了" + count + "个微信红包，共" + money + "元，快来领取吧");
        share(2, params, callback, count);
    }

    @Override
    public void getWeixinShareCount(PluginResultHandler activityCallback) {
        activityCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, String.valueOf(sRedPackageShareCount)));
    }

    @Override
    public void login(Activity activity, String scope, PluginResultHandler activityCallback) {
        WeixinLogin.getInstance().login(getApi(), scope, activityCallback);
    }

    @Override
    public void getWXUserInfo(PluginResultHandler callback) {
        WeixinLogin.getInstance().getUserInfo(callback);
    }

    /**
     * @param redPackageCount 红包分享时可领取的好友个数，否则-1
     */
    private void share(int shareType, Map<String, Object> params, PluginResultHandler handler, int redPackageCount) {
        LogUtil.d(TAG, "share to " + (shareType == SHARE_TYPE_TIMELINE ? "timeline" : "friends") + ": " + params.keySet());
        if (!isWXAppInstalled()) {
            result(handler, PluginResult.Status.ERROR, "ledou_install_weixin_app");
            return;
        }
        WXMediaMessage msg = buildMessage(params);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = shareType == SHARE_TYPE_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent;
        synchronized (WeixinPlugin.class) {
            sShareHandler = handler;
            sRedPackageSharing = redPackageCount >= 0;
            sent = getApi().sendReq(req);
            if (!sent) {
                sShareHandler = null;
                sRedPackageSharing = false;
            } else if (redPackageCount >= 0) {
                sRedPackageShareCount = redPackageCount;
            }
        }
        if (!sent) {
            result(handler, PluginResult.Status.ERROR, "weixin_share_status_comman_error");
        }
    }

    private static WXMediaMessage buildMessage(Map<String, Object> params) {
        Object msgType = params.get("msg_type");
        byte[] image = (byte[]) params.get("imageBYTE");
        WXMediaMessage msg;
        if (Integer.valueOf(MSG_TYPE_TEXT).equals(msgType)) {
            String text = (String) params.get("text");
            msg = new WXMediaMessage(new WXTextObject(text));
            msg.description = text;
        } else if (Integer.valueOf(MSG_TYPE_IMAGE).equals(msgType)) {
            msg = new WXMediaMessage(new WXImageObject(image));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = (String) params.get("web_url");
            msg = new WXMediaMessage(webpage);
            msg.description = (String) (params.get("desc") != null ? params.get("desc") : params.get("text"));
        }
        msg.title = (String) params.get("title");
        if (image != null && !Integer.valueOf(MSG_TYPE_TEXT).equals(msgType)) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            if (bitmap != null) {
                msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
            }
        }
        return msg;
    }

    static void result(PluginResultHandler handler, PluginResult.Status status, String stringName) {
        String message = mResourceManager == null ? stringName : mResourceManager.getString(stringName);
        LogUtil.d(TAG, status + ": " + message);
        if (handler != null) {
            handler.onHandlePluginResult(new PluginResult(status, message));
        }
    }
}
