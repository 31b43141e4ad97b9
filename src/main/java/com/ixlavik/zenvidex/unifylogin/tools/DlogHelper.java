/*
 * Wraps CalbeDexV2API calls: it checks whether that class can be loaded, builds CustomEventVo
 * records for custom events, and keeps a static map from event ID to the last time that event was
 * recorded. CustomEvent, CustomEventPoint and addEventStart write that map, and getExtAndTime and
 * getPidAndUid read it to report elapsed milliseconds. Other helpers assemble JSON strings of app,
 * SDK, account and device details and y/n permission flags. reportWxUserInfo sends a user record
 * as one event. Sending happens only when isEnable finds the analytics class; otherwise the event
 * methods only log and store timestamps.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.CalbeDexV2API;
import com.calbedex.v2.vo.CustomEventVo;
import com.ixlavik.zenvidex.unifylogin.action.UserHelper;
import com.ixlavik.zenvidex.unifylogin.bean.LoginType;
import com.ixlavik.zenvidex.unifylogin.bean.UserInfo;
import com.ixlavik.zenvidex.unifylogin.tools.manger.AccountManager;
import com.ms.sdk.utils.q.adapt.QAdaptManager;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the timing map and the isInit flag are shared by every caller in the
 * process.
 */
public class DlogHelper {

    private static String TAG = "DlogHelper";
    /**
     * Set only by initDlogSdk; the event methods log it but send whether or not it is true.
     */
    private static boolean isInit = false;
    /**
     * Maps an event ID to the System.currentTimeMillis value of its latest recording. A new
     * recording overwrites the old one and nothing removes entries, so each key keeps timing from
     * its most recent start.
     */
    private static HashMap<String, Long> eventTime = new HashMap<>();

    /**
     * Sets isInit only when isEnable finds the analytics class; otherwise it logs and returns,
     * leaving isInit as it was.
     */
    public static void initDlogSdk(Context context, String pkg, String did, String channelid, String nudid,
            String version) {
        if (!isEnable()) {
            Log.i(TAG, "init dloghelp fail , dlog enable");
            return;
        }
        isInit = true;
    }

    /**
     * Forwards straight to CalbeDexV2API without the isEnable check that the event methods make.
     */
    public static void setGameUid(String gameUid) {
        CalbeDexV2API.setGameUid(gameUid);
    }

    /**
     * Loads the class by name through the class loader of the UnifyLoginCache instance, passing
     * enable (still false) as the initialize flag so the class's static initializers do not run.
     * Any Throwable, such as ClassNotFoundException or a linkage error, leaves the result false.
     * The lookup repeats on every call, including each event send.
     */
    public static boolean isEnable() {
        boolean enable = false;
        try {
            Class.forName("com.calbedex.v2.CalbeDexV2API", enable,
                    UnifyLoginCache.get().getClass().getClassLoader());
            enable = true;
        } catch (Throwable ignored) {
            // nothing to do
        }
        return enable;
    }

    public static void CustomEvent(String eventID, String param, String value) {
        Log.e(TAG, "CustomEvent  isInit：" + isInit);
        // The timestamp is stored before the enable check, so getExtAndTime can measure from this
        // event even when the analytics class is absent.
        eventTime.put(eventID,System.currentTimeMillis());
        if (isEnable() ) {
            Log.d(TAG, "CustomEvent inside eventID:"+eventID+" param:" + param + " value:" + value);
            CustomEventVo cvo = new CustomEventVo();
            cvo.setEventId(eventID);
            cvo.setEventParam(param);
            cvo.setEventParamValue(value);
            // Here extra string 1 always equals the parameter value; CustomEventPoint is the
            // variant that accepts a separate extra.
            cvo.setExtStr1(value);
            CalbeDexV2API.CustomEventFlow(cvo);
        }

    }


    /**
     * Differs from CustomEvent in two ways: extra string 1 comes from ext when ext is non-empty
     * and falls back to value otherwise, and the timestamp is stored after sending rather than
     * before.
     */
    public static void CustomEventPoint(String eventID, String param, String value, String ext) {
        Log.e(TAG, "CustomEventPoint  isInit：" + isInit);
        if (isEnable()) {
            Log.d(TAG, "CustomEvent inside eventID:"+eventID+" param:" + param + " value:" + value + "ext:" + ext );
            CustomEventVo cvo = new CustomEventVo();
            cvo.setEventId(eventID);
            cvo.setEventParam(param);
            cvo.setEventParamValue(value);
            if (!TextUtils.isEmpty(ext)){
                cvo.setExtStr1(ext);
            } else {
                cvo.setExtStr1(value);
            }
            CalbeDexV2API.CustomEventFlow(cvo);
        }
        eventTime.put(eventID,System.currentTimeMillis());
    }

    /**
     * Builds a JSON string holding elapsedTime, the milliseconds since the stored timestamp for
     * eventID, plus an error entry when error is non-null. It returns null when no timestamp was
     * ever stored or when building the JSON fails. The stored time is not cleared, so repeated
     * calls keep measuring from the same start. Example: addEventStart at 1000 and a call at 3500
     * with error "timeout" give error "timeout" and elapsedTime 2500.
     */
    public static String getExtAndTime(String eventID,String error){
        JSONObject ext = new JSONObject();
        Long call = System.currentTimeMillis();
        Long last = eventTime.get(eventID);
        if(last == null){
            return null;
        }
        Long elapsedTime = call- eventTime.get(eventID);
        try {
            if (error != null){
                ext.put("error",error.toString());
            }
            ext.put("elapsedTime",elapsedTime);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return ext.toString();
    }

    /**
     * Records a start time without sending anything, so a later getExtAndTime or getPidAndUid can
     * measure from it.
     */
    public static void addEventStart(String eventID){
        eventTime.put(eventID,System.currentTimeMillis());
    }

    /**
     * Reads the player ID and account UID from the AccountManager login result. For a non-empty
     * eventID it also puts, under time, the JSON string returned by getExtAndTime. When that
     * string is null, JSONObject.put removes the key, so time is simply absent. Any exception,
     * such as a missing login result, is logged, and whatever was put before it is returned, down
     * to an empty object.
     */
    public static String getPidAndUid(String eventID){
        JSONObject ext = new JSONObject();
        try {
            ext.put("pid", AccountManager.getInstance().getUnifyLoginResult().player.player_id);
            ext.put("uid", AccountManager.getInstance().getUnifyLoginResult().account.uid);
            if (!TextUtils.isEmpty(eventID)){
                String time = DlogHelper.getExtAndTime(eventID,null);
                ext.put("time", time);
            }

        }catch (Exception e){
            Log.e(TAG, "getPidAndUid:UnifyLoginResult.player on a null object reference ");
        }


        return ext.toString();
    }


    /**
     * Uses reflection to look up a static setNewDeviceId(String) and invokes it with a null
     * receiver. A missing class or method, or an exception inside the call, is only logged.
     */
    public static void setDlogDeviceId(String nudid) {
        try {
            Class<?> cls = Class.forName("com.calbedex.v2.CalbeDexV2API");
            Method m = cls.getMethod("setNewDeviceId", String.class);
            m.invoke(null,nudid);
        } catch (Exception e) {
            Log.d(TAG, "setDlogDeviceId e: " + e.getMessage());
        }
    }

    public static final String USERCENTER_SHOW = "IDSTLG02000101";


    public static final String LOGINSDK_LOGIN = "loginsdk_login";
    public static final String LOGINSDK_PHONEBIND = "loginsdk_phoneBind";
    public static final String LOGINSDK_IDAUTHENTICATION = "loginsdk_idAuthentication";
    public static final String LOGINSDK_PAY = "loginsdk_pay";
    public static final String PHONECODE_LOGIN = "IDSTLG02000006";


    /**
     * Fills short keys in order: g1 is the app version from ContextUtil, s1 the SDK version, s2
     * the login category, s3 the player ID and s4 the nudid. p1 is the target SDK, p2 the device
     * API level, p3 the model and p4 the brand. p5 and p8 are the QAdaptManager IMEI and MAC
     * lookups, p7 comes from getAndroidId, and p6, p9 and p10 are y/n flags. An exception stops
     * filling at the failing key, and the keys already put are still returned.
     */
    public static String getMoreReportData(Context mContext){
        JSONObject json = new JSONObject();
        try {
            json.put("g1", ContextUtil.getVersionName(mContext));
            json.put("s1", UnifyLoginCache.get().getSdkVersion());
            json.put("s2", getLoginType(mContext));
            json.put("s3", AccountManager.getInstance().getplayerid());
            json.put("s4", UnifyLoginCache.get().getNudid());
            json.put("p1", mContext.getApplicationInfo().targetSdkVersion);
            json.put("p2", Build.VERSION.SDK_INT);
            json.put("p3", Build.MODEL);
            json.put("p4", Build.BRAND);
            json.put("p5", QAdaptManager.getImei(mContext));
            json.put("p6", getImeiPermission(mContext));
            json.put("p7", getAndroidId(mContext));
            json.put("p8", QAdaptManager.getMac(mContext));
            json.put("p9", getMacAddressPermission(mContext));
            json.put("p10", getSDCardPermission(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getMoreReportData:" + json.toString());
        return json.toString();
    }

    /**
     * Maps the last login type saved by UserHelper to a category. Hdevice gives devLg; Hphone,
     * Hcode, Huser and JIGUANG give accLg; Hqq and Hwx give ThirdLg. Any other value, including
     * one not in LoginType, falls to chlLg. getLastLoginType is read anew for each comparison.
     */
    private static String getLoginType(Context context){
        UserHelper userHelper = new UserHelper(context);
        String lt = "";
        if(userHelper.getLastLoginType() == LoginType.Hdevice.getValue()){
            lt = "devLg";
        } else if (userHelper.getLastLoginType() == LoginType.Hphone.getValue()
                || userHelper.getLastLoginType() == LoginType.Hcode.getValue()
                || userHelper.getLastLoginType() == LoginType.Huser.getValue()
                || userHelper.getLastLoginType() == LoginType.JIGUANG.getValue()){
            lt = "accLg";
        } else if (userHelper.getLastLoginType() == LoginType.Hqq.getValue()
                || userHelper.getLastLoginType() == LoginType.Hwx.getValue()){
            lt = "ThirdLg";
        } else {
            lt = "chlLg";
        }
        return lt;
    }

    /**
     * Returns y when ContextUtil.checkPermission reports READ_PHONE_STATE and n otherwise; the MAC
     * flag below follows the same pattern with ACCESS_WIFI_STATE.
     */
    private static String getImeiPermission(Context mContext){
        String imeiPermission = "";
        if(ContextUtil.checkPermission(mContext, Manifest.permission.READ_PHONE_STATE)){
            imeiPermission = "y";
        } else {
            imeiPermission = "n";
        }
        return imeiPermission;
    }

    private static String getMacAddressPermission(Context mContext){
        String macAddressPermission = "";
        if(ContextUtil.checkPermission(mContext, Manifest.permission.ACCESS_WIFI_STATE)){
            macAddressPermission = "y";
        } else {
            macAddressPermission = "n";
        }
        return macAddressPermission;
    }

    /**
     * Returns the stored string for the ANDROID_ID key as it is, or null when there is none, with
     * no fallback.
     */
    public static String getAndroidId(Context context) {
        String ANDROID_ID = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }

    /**
     * Unlike the other two flags, this one asks ContextUtil.isSdcardReadable instead of checking a
     * named permission.
     */
    private static String getSDCardPermission(Context mContext){
        String sdCardPermission = "";
        if (ContextUtil.isSdcardReadable(mContext)){
            sdCardPermission = "y";
        } else {
            sdCardPermission = "n";
        }
        return sdCardPermission;
    }

    /**
     * Puts u1 to u5 from the user's nested account and game info, or a placeholder in u1 when
     * userInfo is null; u10 and u11 are added in both cases. A null nested object throws inside
     * the try, so the later keys, including u10 and u11, are left out of what is sent.
     */
    public static void reportWxUserInfo(Context mContext, UserInfo userInfo){
        JSONObject ldmap = new JSONObject();
        try {
            if(userInfo != null){
                ldmap.put("u1", userInfo.account_info.player_id);
                ldmap.put("u2", userInfo.account_info.nick_name);
                ldmap.put("u3", userInfo.game_info.game_id);
                ldmap.put("u4", userInfo.sessionId);
                ldmap.put("u5", userInfo.channel_id);
            } else {
                ldmap.put("u1", "userInfo is null");
            }
            ldmap.put("u10", ContextUtil.getVersionName(mContext));
            ldmap.put("u11", UnifyLoginCache.get().getSdkVersion());
        }catch (Exception e){
            e.printStackTrace();
        }
        Log.d(TAG, "reportWxUserInfo:" + ldmap.toString());
        // Sent through CustomEventPoint with a null param and value. The JSON string is non-empty,
        // so it becomes extra string 1.
        DlogHelper.CustomEventPoint(VerifyWxPlayerReport, null, null, ldmap.toString());
    }

//---------------------------------------------以下为常量--------------------------------------------

    public static final String LOGIN_SUCCESS = "IDSTLG02000007";

    public static final String LOGIN_FAIL = "IDSTLG02000008";

	public static final String LOGIN_AUTO = "IDSTLG02000009";

	public static final String LOGIN_AUTO_SUCCESS = "IDSTLG02000010";

	public static final String LOGIN_AUTO_FAIL = "IDSTLG02000011";

    public static final String LOGIN_CANCEL = "IDSTLG02000012";

    public static final String LOGIN_SHOW_LOGINVIEW = "IDSTLG02000013";
    
    public static final String LOGIN_TYPE_PARAM = "login_type";
    /**
     * These digit strings stand alone: getLoginType classifies from LoginType values, so changing
     * them does not alter the s2 output.
     */
    public static final String LOGIN_TYPE_PHONE_PASSWD = "1";
    public static final String LOGIN_TYPE_PHONE_CODE = "2";
    public static final String LOGIN_TYPE_USERNAME = "3";
    public static final String LOGIN_TYPE_QQ = "4";
    public static final String LOGIN_TYPE_WECHAT = "5";
    public static final String LOGIN_TYPE_GUEST = "0";

    public static final String GUEST_LOGIN = "IDSTLG02000001";
    public static final String PHONEPASSWD_LOGIN = "IDSTLG02000002";
    public static final String QQ_LOGIN = "IDSTLG02000003";
    public static final String WECHAT_LOGIN = "IDSTLG02000004";
    public static final String USERNAME_LOGIN = "IDSTLG02000005";
    public static final String USERCENTER_BINDPHONE = "IDSTLG02000102";
    public static final String USERCENTER_BINDPHONE_SUCCESS = "IDSTLG02000103";
    public static final String USERCENTER_READNAME = "IDSTLG02000104";
    public static final String USERCENTER_READNAME_SUCCESS = "IDSTLG02000105";
    public static final String USERCENTER_SETPASSWD = "IDSTLG02000106";
    public static final String USERCENTER_SETPASSWD_SUCCESS = "IDSTLG02000107";
    public static final String USERCENTER_CHANGEPASSWD = "IDSTLG02000108";
    public static final String USERCENTER_CHANGEPASSWD_SUCESS = "IDSTLG02000109";
    public static final String USERCENTER_WECHATINFO = "IDSTLG02000110";
    public static final String USERCENTER_WECHATINFO_SUCCESS = "IDSTLG02000111";

    //首次登陆成功的完成任务
    public static final String USERCENTER_CompleteSomeTask = "IDSTLG02000112";


    //***************************联登工具***************************//
    public static final String BINDTOOLS_SHOWDIALOG_BINDNOW = "IDSTLG02000201";
    public static final String BINDTOOLS_SHOWDIALOG_CONTINUE = "IDSTLG02000202";
    public static final String BINDTOOLS_SHOWDIALOG_BINDSUCCESS = "IDSTLG02000203";
    public static final String BINDTOOLS_SHOWFLOAT_CLICK = "IDSTLG02000204";
    public static final String BINDTOOLS_SHOWFLOAT_SHOW_DIALOG = "IDSTLG02000205";
    public static final String BINDTOOLS_SHOWFLOAT_SHOW_DIALOG_PHONE = "IDSTLG02000206";

    public static final String PhoneLoginDialog_SHOW = "IDSTLG02000207";
    public static final String PhoneLoginDialog_Next = "IDSTLG02000208";


    public static final String CodeView_Show = "IDSTLG02000301";
    public static final String CodeView_Back = "IDSTLG02000302";

    //***************************安全秒登***************************//
    public static final String VERIFY_DEVICEID_NULL = "Verify_Deviceid_Null";
    public static final String VerifyDeviceIdReport = "VerifyDeviceIdReport";
    /**
     * The event ID under which reportWxUserInfo sends.
     */
    public static final String VerifyWxPlayerReport = "verify_wx_player_report";

    //***************************实名认证***************************//
    public static final String Realname_Verify_Submit = "VerifyID_Submit";
    public static final String Realname_Alert_Show = "VerifyID_Alert";
    public static final String Realname_Verify_Show = "VerifyID_Show";
    public static final String Realname_Verify_Success = "VerifyID_Success";


    //***************************一键登录***************************//
    public static final String  ONECLICK_PREGET= "oneclick_preget";
    public static final String  ONECLICK_INIT = "oneclick_init";
    public static final String  ONECLICK_REQUEST= "oneclick_request";
    public static final String  ONECLICK_AUTH = "oneclick_authorize";
    public static final String  ONECLICK_SHOW_lOGIN_VIEW= "oneclick_showLoginView";
    public static final String  ONECLICK_SHOW_AUTH_VIEW= "oneclick_showAuthViewElapsedTime";

}
