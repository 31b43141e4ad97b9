/*
 * Connects the customer-service web page to the WeChat SDK and to device features. Most public
 * methods register a named handler through WebviewHelper, so WebviewHelper.init must come first,
 * and each handler runs when the page calls its name. init builds and registers the IWXAPI once
 * per process, and the share and mini program handlers hand that api to WechatUtils. Handlers
 * parse their argument as a JSON string, download images with OkHttpHelper where needed, fall back
 * to a bundled drawable for share thumbnails, and report results with toasts posted to the UI
 * thread.
 */
package com.dorvevio.unifyhelper.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorvevio.unifyhelper.core.util.UnifyUtil;
import com.dorvevio.unifyhelper.core.util.WechatUtils;
import com.ixlavik.zenvidex.unifylogin.tools.AppUtil;
import com.dorvevio.unifyhelper.utility.FileUtil;
import com.dorvevio.unifyhelper.utility.LogUtils;
import com.dorvevio.unifyhelper.utility.MD5Utils;
import com.dorvevio.unifyhelper.utility.net.OkHttpHelper;
import okhttp3.ResponseBody;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 微信sdk帮助类
 */

public class WechatHelper {
    private static final String TAG = WechatHelper.class.getSimpleName();

    /**
     * These are the handler names the page's JavaScript calls, so the values must match the page.
     * SHARE_URL_PROGRAM_METHOD registers ShareMethod for both web page and mini program sharing.
     */
    private static final String GET_SIGN_METHOD = "GetSign";
    private static final String COPY_TEXT_METHOD = "CopyText";

    private static final String SAVE_IMAGE_METHOD = "SaveImage";
    private static final String SHARE_URL_PROGRAM_METHOD = "ShareMethod";
    private static final String LAUNCH_WXMINI_PROGRAM_METHOD = "LaunchWxMiniProgram";

    private static WechatHelper mInstance;
    /**
     * Stays null if init sees an empty appid. The share and mini program handlers then pass a null
     * api to WechatUtils.
     */
    private IWXAPI mWxApi;
    /**
     * 微信的app_id
     */
    private String mAppid;
    /**
     * Never reset, so init does its work at most once per process.
     */
    private boolean mIsInit;

    public static WechatHelper getInstance() {
        if (mInstance == null) {
            synchronized (WechatHelper.class) {
                if (mInstance == null) {
                    mInstance = new WechatHelper();
                }
            }
        }
        return mInstance;
    }

    private WechatHelper() {
    }

    /**
     * 初始化，只会执行一次，重复调用直接返回
     *
     * @param context 上下文
     * @param appid   微信appid
     */
    public void init(Context context, String appid) {
        if (mIsInit) {
            LogUtils.e(TAG, "Wx has init...");
            return;
        }

        // The flag is set before the appid check. A first call with an empty appid therefore
        // blocks every later call from creating the api.
        mIsInit = true;
        mAppid = appid;
        if (mWxApi == null && !TextUtils.isEmpty(mAppid)) {
            mWxApi = WXAPIFactory.createWXAPI(context, mAppid);
            //将该app注册到微信
            mWxApi.registerApp(mAppid);
        }
    }

    /**
     * 获取appid
     *
     * @return 微信appid
     */
    public String getAppid() {
        return mAppid;
    }

    /**
     * 开放平台登录获取签名
     */
    public void getSignInfo(final Activity activity, final String gameid, final String playerId, final String gid) {
        WebviewHelper.getInstance().callJava(activity, GET_SIGN_METHOD, new WebviewHelper.JavaRequestIntf() {
            @Override
            public Object onRequest(Object data) {
                // Each JavaScript call rebuilds the parameters from the ids captured when the
                // handler was registered, so later changes to the caller's fields are not seen.
                HashMap<String, Object> params = UnifyUtil.getReqParams(gameid, playerId, gid);
                JSONObject returnJson = null;
                //如果返回实例了json对象，会在H5的回调中收到object，如果返回的是json字符串，在H5的回调中收到的是string
                if (params != null) {
                    returnJson = new JSONObject(params);
                }
                LogUtils.d(TAG, "getSignInfo returnJson:" + returnJson);
                // The JSONObject is converted to a string, so per the comment above the page
                // receives text and must parse it. A null map gives a null reply.
                return returnJson == null ? null : returnJson.toString();
            }
        });
    }

    /**
     * 经用户确认后下载图片并保存到相册
     */
    public void saveImageToGalleryByUser(final Activity activity) {
        WebviewHelper.getInstance().callJava(activity, SAVE_IMAGE_METHOD, new WebviewHelper.JavaRequestIntf() {
            @Override
            public Object onRequest(final Object params) {
                LogUtils.d(TAG, "saveImageToGalleryByUser params=" + params);
                // callJava posts this handler to the UI thread, which is where the dialog has to
                // be built and shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                int titleId = AppUtil.getResourceId(activity.getApplicationContext(), "unify_wechat_srv_save_img_dialog_title", "string");
                int messageId = AppUtil.getResourceId(activity.getApplicationContext(), "unify_wechat_srv_save_img_dialog_message", "string");
                int okId = AppUtil.getResourceId(activity.getApplicationContext(), "unify_wechat_srv_save_img_dialog_ok", "string");
                // Strings are looked up by resource name, so these four names must exist in the
                // host app's resources.
                int cancleId = AppUtil.getResourceId(activity.getApplicationContext(), "unify_wechat_srv_save_img_dialog_cancle", "string");
                builder.setTitle(titleId).setMessage(messageId).setCancelable(false).setPositiveButton(okId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the positive button starts the download, and the unparsed params
                        // are passed on to it.
                        saveImageToGallery(activity, params);
                    }
                }).setNegativeButton(cancleId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LogUtils.d(TAG, "Reject sava img in galley");
                    }
                });
                builder.create();
                // When the activity is finishing, no dialog is shown and the request is dropped
                // without any message.
                if (!activity.isFinishing()) {
                    builder.show();
                }
                // Replies null at once; the outcome of the save is reported only by toast.
                return null;
            }
        });
    }

    /**
     * 拷贝文本到剪贴板,有一个type来标记是否需要打开微信
     */
    public void copyTextIfOpenWechatApp(final Activity activity) {
        WebviewHelper.getInstance().callJava(activity, COPY_TEXT_METHOD, new WebviewHelper.JavaRequestIntf() {
            @Override
            public Object onRequest(final Object params) {
                LogUtils.d(TAG, "copyTextIfOpenWechatApp params=" + params);
                if (params != null) {
                    try {
                        // params is turned into a string and parsed as JSON. Text that is not JSON
                        // throws, which is only logged, with no toast.
                        JSONObject jsonObject = new JSONObject(String.valueOf(params));
                        String type = jsonObject.optString("type");
                        // optString returns an empty string for a missing key, so a missing text
                        // copies an empty string and still shows the success toast.
                        String text = jsonObject.optString("text");
                        AppUtil.copyToClipboard(activity.getApplicationContext(), text);

                        int copySuccId = AppUtil.getResourceId(activity.getApplicationContext(), "unify_wechat_srv_copy_clipboard_success", "string");
                        Toast.makeText(activity.getApplicationContext(), copySuccId, Toast.LENGTH_SHORT).show();

                        // Only the type value 1 opens WeChat after copying.
                        if ("1".equals(type)) {
                            openWexin(activity);
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "Webview copyText error:" + e.getMessage());
                    }
                }


                return null;
            }
        });
    }

    /**
     * 分享网页或小程序
     */
    public void share(final Activity activity) {
        WebviewHelper.getInstance().callJava(activity, SHARE_URL_PROGRAM_METHOD, new WebviewHelper.JavaRequestIntf() {
            @Override
            public Object onRequest(final Object params) {
                LogUtils.d(TAG, "share params=" + params);
                // The install check comes first. When WeChat is missing, a toast is shown and
                // params are not parsed.
                if (!isWexinInstalled(activity)) {
                    return null;
                }

                if (params != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(params));
                        final String type = jsonObject.optString("type");
                        final String path = jsonObject.optString("path");
                        final String title = jsonObject.optString("title");
                        final String desc = jsonObject.optString("desc");
                        final String iconUrl = jsonObject.optString("icon");
                        // H5 shares a web page and miniprogram shares a mini program card; any
                        // other type, including an empty one, does nothing.
                        if ("H5".equals(type)) {
                            String targetTp = jsonObject.optString("shareType");
                            final int shareTp = getShareTp(targetTp);
                            // The icon download is asynchronous, and both callbacks still share.
                            // When no icon bytes arrive, the default drawable is used as the
                            // thumbnail.
                            OkHttpHelper.getInstance(activity.getApplicationContext()).get(iconUrl, null, new OkHttpHelper.OkHttpCallBack() {
                                @Override
                                public void onSuccess(ResponseBody responseBody) {
                                    byte[] iconData = null;
                                    try {
                                        // If reading the body fails, iconData stays null and the
                                        // default thumbnail is used.
                                        iconData = responseBody.bytes();
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, "Share url icon error:" + e.getMessage());
                                    }

                                    WechatUtils.shareUrl(mWxApi, path, title, desc, getShareThumbData(activity.getApplicationContext(), iconData,
                                            "unify_wechat_service_share_url_default_thumb"), shareTp);
                                }

                                @Override
                                public void onFail(String message) {
                                    LogUtils.e(TAG, "Share url icon error:" + message);
                                    WechatUtils.shareUrl(mWxApi, path, title, desc, getShareThumbData(activity.getApplicationContext(), null,
                                            "unify_wechat_service_share_url_default_thumb"), shareTp);
                                }
                            });
                        } else if ("miniprogram".equals(type)) {
                            final String baseUrl = jsonObject.optString("baseUrl");
                            final String username = jsonObject.optString("userName");

                            final String miniProgramType = jsonObject.optString("miniprogramType");
                            // A missing or unknown type falls back to the release build, as
                            // getMiniProgramTp defines.
                            final int miniProgramTp = getMiniProgramTp(miniProgramType);

                            OkHttpHelper.getInstance(activity.getApplicationContext()).get(iconUrl, null, new OkHttpHelper.OkHttpCallBack() {
                                @Override
                                public void onSuccess(ResponseBody responseBody) {
                                    byte[] thumbImg = null;
                                    try {
                                        // If the body cannot be read, thumbImg stays null and the
                                        // share goes ahead with the default thumbnail.
                                        thumbImg = responseBody.bytes();
                                    } catch (Exception e) {
                                        LogUtils.e(TAG, "Share miniprogram icon error:" + e.getMessage());
                                    }

                                    WechatUtils.shareMiniProgram(mWxApi, baseUrl, username, path, miniProgramTp, title, desc,
                                            getShareThumbData(activity.getApplicationContext(), thumbImg, "unify_wechat_service_share_url_default_thumb"));
                                }

                                @Override
                                public void onFail(String message) {
                                    LogUtils.e(TAG, "Share miniprogram icon error:" + message);
                                    WechatUtils.shareMiniProgram(mWxApi, baseUrl, username, path, miniProgramTp, title, desc,
                                            getShareThumbData(activity.getApplicationContext(), null, "unify_wechat_service_share_url_default_thumb"));
                                }
                            });
                        }

                    } catch (Exception e) {
                        LogUtils.e(TAG, "Webview openMiniProgram error:" + e.getMessage());
                    }
                }

                return null;
            }
        });
    }

    /**
     * android端，直接跳转到小程序
     */
    public void openMiniProgram(final Activity activity) {
        WebviewHelper.getInstance().callJava(activity, LAUNCH_WXMINI_PROGRAM_METHOD, new WebviewHelper.JavaRequestIntf() {
            @Override
            public Object onRequest(final Object params) {
                LogUtils.d(TAG, "openMiniProgram params=" + params);
                if (!isWexinInstalled(activity)) {
                    return null;
                }

                if (params != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(String.valueOf(params));
                        String userName = jsonObject.optString("userName");
                        String path = jsonObject.optString("path");
                        final String miniProgramType = jsonObject.optString("miniprogramType");
                        final int miniProgramTp = getMiniProgramTp(miniProgramType);
                        // Parsing errors and any exception from this call are caught below and
                        // only logged.
                        WechatUtils.openMiniProgram(mWxApi, userName, path, miniProgramTp);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "Webview openMiniProgram error:" + e.getMessage());
                    }
                }

                return null;
            }
        });
    }

    /**
     * 打开微信
     */
    public void openWexin(Activity activity) {
        // Shows the not-installed toast and stops when WeChat is absent.
        if (!isWexinInstalled(activity)) {
            return;
        }

        WechatUtils.openWexin(activity.getApplicationContext());
    }

    /**
     * 判断微信是否安装，没有安装显示提示语
     *
     * @param activity 用于显示提示的activity
     */
    private boolean isWexinInstalled(final Activity activity) {
        // The toast is posted to the UI thread so callers on any thread can use this check. The
        // method returns false right away without waiting for the toast.
        if (!WechatUtils.checkWechatIsInstall(activity.getApplicationContext())) {
            LogUtils.e(TAG, "Wechat is not installed yet!!!");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int messageId = AppUtil.getResourceId(activity.getApplicationContext(), "unify_wechat_srv_wechat_is_not_installed", "string");
                    Toast.makeText(activity.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }

        return true;
    }

    /**
     * 显示保存图片消息提示
     *
     * @param activity   用于显示提示的activity
     * @param saveResult true--保存成功；false--保存失败
     */
    private void showSavaImgMsg(final Activity activity, final boolean saveResult) {
        // Called from download callbacks, hence the post to the UI thread. A failure shows the
        // try-again message instead of the success message.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    int messageId = saveResult ? AppUtil.getResourceId(activity.getApplicationContext(), "unify_wechat_srv_save_img_success", "string") :
                            AppUtil.getResourceId(activity.getApplicationContext(), "unify_wechat_srv_save_img_again", "string");
                    Toast.makeText(activity.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 获取share的target
     *
     * @param targetTp 分享目标类型
     * @return 微信分享场景
     */
    private int getShareTp(String targetTp) {
        int tp;
        // Only sendFriendCircle selects the timeline. sendFriend, an empty string and any other
        // value all go to a chat session.
        if ("sendFriend".equals(targetTp)) {
            tp = SendMessageToWX.Req.WXSceneSession;
        } else if ("sendFriendCircle".equals(targetTp)) {
            tp = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            tp = SendMessageToWX.Req.WXSceneSession;
        }
        return tp;
    }

    /**
     * 获取小程序类型
     *
     * @param miniProgramType 小程序类型名称
     * @return 小程序类型
     */
    private int getMiniProgramTp(String miniProgramType) {
        // Comparison is exact and case-sensitive, so any other text, including an empty string,
        // keeps the release type.
        int miniProgramTp = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        if ("MINIPTOGRAM_TYPE_RELEASE".equals(miniProgramType)) {
            miniProgramTp = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        } else if ("MINIPROGRAM_TYPE_TEST".equals(miniProgramType)) {
            miniProgramTp = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
        } else if ("MINIPROGRAM_TYPE_PREVIEW".equals(miniProgramType)) {
            miniProgramTp = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
        }
        return miniProgramTp;
    }

    private void saveImageToGallery(final Activity activity, Object params) {
        if (params != null) {
            try {
                // A params value that is not JSON throws here and ends in the failure toast. A
                // missing url key yields an empty string that is still requested.
                final String url = new JSONObject(String.valueOf(params)).optString("url");
                OkHttpHelper.getInstance(activity.getApplicationContext()).get(url, null, new OkHttpHelper.OkHttpCallBack() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            byte[] data = responseBody.bytes();
                            // The file name is the MD5 of the URL plus .png, so saving the same
                            // URL again writes to the same path. For example, one URL always maps
                            // to one gallery file name.
                            final String imgPath = FileUtil.getGalleryPath() + MD5Utils.getMD5String(url) + ".png";

                            FileUtil.saveImageToGallery(activity.getApplicationContext(), imgPath, data);

                            showSavaImgMsg(activity, true);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "sava img error:" + e.getMessage());
                            showSavaImgMsg(activity, false);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtils.e(TAG, "sava img error:" + message);
                        showSavaImgMsg(activity, false);
                    }
                });
            } catch (Exception e) {
                LogUtils.e(TAG, "sava img error:" + e.getMessage());
                showSavaImgMsg(activity, false);
            }
        }
    }

    /**
     * Decodes the downloaded bytes when there are any. For null or empty input it decodes the
     * named drawable instead.
     */
    private byte[] getShareThumbData(Context context, byte[] thumbData, String defaultIconName) {
        Bitmap bitmap;
        if (thumbData != null && thumbData.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);
        } else {
            int imgId = AppUtil.getResourceId(context.getApplicationContext(), defaultIconName, "drawable");
            bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
        }

        // Passes 32 * 1024 = 32768 and true to FileUtil.compressByQuality, whose byte array
        // becomes the share thumbnail.
        return FileUtil.compressByQuality(bitmap, 32 * 1024L, true);
    }
}
