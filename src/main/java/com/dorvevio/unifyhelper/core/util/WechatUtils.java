package com.dorvevio.unifyhelper.core.util;

import android.content.Context;
import android.content.Intent;

import com.dorvevio.unifyhelper.utility.LogUtils;
import com.ixlavik.zenvidex.unifylogin.tools.AppUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信开放接口的调用
 */
public class WechatUtils {
    private static final String TAG = "WechatUtils";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * 分享网页
     *
     * @param scene SendMessageToWX.Req.WXSceneSession / WXSceneTimeline
     */
    public static void shareUrl(IWXAPI api, String url, String title, String desc, byte[] thumbData, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumbData;
        send(api, "webpage", msg, scene);
    }

    /**
     * 分享小程序（只能分享给好友）
     */
    public static void shareMiniProgram(IWXAPI api, String baseUrl, String userName, String path, int type,
            String title, String desc, byte[] thumbData) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = baseUrl;
        miniProgram.userName = userName;
        miniProgram.path = path;
        miniProgram.miniprogramType = type;
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumbData;
        send(api, "miniProgram", msg, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 打开小程序
     */
    public static void openMiniProgram(IWXAPI api, String userName, String path, int type) {
        if (api == null) {
            LogUtils.e(TAG, "openMiniProgram: wx api not init");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = type;
        LogUtils.d(TAG, "openMiniProgram " + userName + path + " sent:" + api.sendReq(req));
    }

    /**
     * 打开微信
     */
    public static void openWexin(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            LogUtils.e(TAG, "openWexin: wechat not found");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean checkWechatIsInstall(Context context) {
        return AppUtil.checkAppInstall(context, WECHAT_PACKAGE);
    }

    private static void send(IWXAPI api, String type, WXMediaMessage msg, int scene) {
        if (api == null) {
            LogUtils.e(TAG, "share " + type + ": wx api not init");
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        LogUtils.d(TAG, "share " + type + " to scene " + scene + " sent:" + api.sendReq(req));
    }
}
