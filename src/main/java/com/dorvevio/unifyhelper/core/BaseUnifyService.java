/*
 * Base for one entry on the unified user platform. A subclass passes an icon drawable name, a
 * display name and a key to the constructor, and supplies the message hint type and count. init
 * must run before run: it copies the game, channel, player, device, URL, request path and WeChat
 * appid values from a parameter map into fields, and sets up the shared WechatHelper with the
 * appid. run then reads those fields to build an Intent that opens UnifyServiceWebActivity, while
 * getServiceIcon turns the named drawable into a media store Uri.
 */
package com.dorvevio.unifyhelper.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ixlavik.zenvidex.unifylogin.tools.AppUtil;
import com.dorvevio.unifyhelper.utility.LogUtils;
import com.dorvevio.unifyservice.UnifyServiceWebActivity;

import java.util.HashMap;

/**
 * @describe 统一用户平台service中的基类
 */
public abstract class BaseUnifyService {
    private static final String TAG = BaseUnifyService.class.getSimpleName();

    /**
     * 服务图标名称
     */
    protected String mServiceIconName;
    /**
     * 服务名称
     */
    protected String mServiceName;
    /**
     * 服务key
     */
    protected String mServiceKey;
    /**
     * 游戏id
     */
    protected String mGameId;
    /**
     * 渠道id
     */
    protected String mChannelId;
    /**
     * 玩家id
     */
    protected String mPlayerId;
    /**
     * 客服链接
     */
    protected String mServiceUrl;
    /**
     * 客服请求路径
     */
    protected String mServiceRequestPath;
    /**
     * 设备id
     */
    protected String mGid;
    /**
     * 微信appid
     */
    protected String mWxAppid;

    /**
     * Stays null until init is called with a non-null context and map.
     */
    protected Context mContext;

    protected BaseUnifyService(String serviceIconName, String serviceName, String serviceKey) {
        mServiceIconName = serviceIconName;
        mServiceName = serviceName;
        mServiceKey = serviceKey;
    }

    /**
     * The map is logged before the null check. If either argument is null, no field is set and
     * WechatHelper is not initialised. A missing key gives null, and a value that is not a String
     * throws ClassCastException.
     */
    public void init(Context context, HashMap<String, Object> params) {
        LogUtils.d(TAG, "Unify service params:" + params);
        if (context == null || params == null) {
            return;
        }

        mContext = context;
        mGameId = (String) params.get("gameId");
        mChannelId = (String) params.get("channelId");
        mPlayerId = (String) params.get("playerId");
        mGid = (String) params.get("gid");
        mServiceUrl = (String) params.get("srvUrl");
        mServiceRequestPath = (String) params.get("requestPath");
        mWxAppid = (String) params.get("wxAppid");

        // WechatHelper ignores every init after its first, so when several services are
        // initialised, only the appid seen first is registered.
        WechatHelper.getInstance().init(context, mWxAppid);
    }

    /**
     * 获取入口类型
     *
     * @param context 上下文
     * @return 返回入口类型
     */
    public abstract int getMessageHintType(Context context);

    /**
     * 获取服务key
     *
     * @param context 上下文
     * @return 返回服务key
     */
    public final String getServiceKey(Context context) {
        return mServiceKey;
    }

    /**
     * 获取服务名称
     *
     * @param context 上下文
     * @return 返回服务名称
     */
    public final String getServiceName(Context context) {
        return mServiceName;
    }

    /**
     * 获取消息条数
     *
     * @param context 上下文
     * @return 返回消息条数
     */
    public abstract int getMessageCount(Context context);

    /**
     * 获取服务图标
     *
     * @param context 上下文
     * @return 返回服务头像图片
     */
    public Uri getServiceIcon(Context context) {
        // Looks up the drawable by name, decodes it and inserts it into the shared image store, so
        // each call adds a new image entry. Any exception from these steps is printed and null is
        // returned.
        Uri outputUri = null;
        try {
            Bitmap bitmap = AppUtil.getBitmapByResourceId(context, AppUtil.getResourceId(context,
                    mServiceIconName, "drawable"));
            outputUri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputUri;
    }

    /**
     * 服务点击回调
     *
     * @param context 上下文
     */
    public void run(Context context) {
        String url = mServiceUrl;

        //如果是微信小程序，需拼接请求路径
        if (getServiceKey(context).equals("WXMiniProgram")) {
            url = mServiceUrl + mServiceRequestPath;
        }

        // This check runs after the concatenation. An empty base URL with a non-empty path
        // therefore passes here and is rejected by the scheme check below.
        if (TextUtils.isEmpty(url) || context == null) {
            LogUtils.e(TAG, "service url is empty");
            return;
        }

        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            LogUtils.e(TAG, mServiceUrl + " is not http or https url...");
            return;
        }

        // The extras carry the ids, the WeChat appid, the final URL and the caller's current
        // orientation value for the web activity.
        Intent i = new Intent(context, UnifyServiceWebActivity.class);
        i.putExtra("unify_wechat_service_gameid", mGameId);
        i.putExtra("unify_wechat_service_gid", mGid);
        i.putExtra("unify_wechat_service_playerid", mPlayerId);
        i.putExtra("unify_wechat_orientation", context.getResources().getConfiguration().orientation);
        i.putExtra("unify_wechat_service_url", url);
        i.putExtra("unify_wechat_service_wx_appid", mWxAppid);

        // The caller must pass an Activity here; any other Context raises ClassCastException at
        // this cast.
        Activity activity = (Activity) context;
        activity.startActivity(i);
    }
}
