/*
 * Routes numeric request codes from an untyped header map to the login, account-binding, ID-number
 * check and verification-code calls. login and getVerifyCode pull typed values out of the map
 * before delegating. The other codes pass the whole map and callback to the UnifyLoginRequest
 * singleton. Login receives no callback.
 */
package com.ixlavik.zenvidex.unifylogin;

import android.app.Activity;

import com.ixlavik.zenvidex.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;

import java.util.HashMap;

public class UnifyLoginApiRequest {
    //1 为帐号登录 2为绑定帐号 3 为校验身份证号码 4为获取验证吗
    public static int kApiRequest_Login = 1;
    public static int kApiRequest_Bind = 2;
    public static int kApiRequest_VerifyId = 3;
    public static int kApiRequest_GetVerifyCode = 4;

    public static void request(Activity act, int code, HashMap header, RequestCallback callback) {
        // Cases use literals 1–4 matching the constants above; any other code falls through and
        // does nothing.
        switch (code) {
            case 1:
                login(act, header);
                break;
            case 2:
                UnifyLoginRequest.getInstance().accountBind(header, callback);
                break;
            case 3:
                UnifyLoginRequest.getInstance().accountRealName(header, callback);
                break;
            case 4:
                getVerifyCode(act, header, callback);
                break;

        }

    }

    public static void login(Activity act, HashMap header) {

        // The map must hold loginType: a missing key throws NullPointerException, and non-numeric
        // text throws NumberFormatException. For example, "2" becomes 2.
        int loginType = Integer.parseInt(header.get("loginType").toString());
        UnifyLoginApi.login(act, loginType, header);

    }


    public static void bind(Activity act, HashMap header) {
    }

    public static void getVerifyCode(Activity act, HashMap header, RequestCallback callback) {
        String codeType = null;
        String phoneNumber = null;
        boolean isExtned;
        String szIsExtned = header.get("isExtend").toString();
        // Only "1" enables extended SMS; "0" or any other text gives a normal message.
        isExtned = szIsExtned.equals("1");//1为拓展 0为正常短信

        // These values must be Strings or the casts throw ClassCastException; missing keys yield
        // null.
        codeType = (String) header.get("codeType");
        phoneNumber = (String) header.get("phoneNumber");

        UnifyLoginRequest.getInstance().accountGetcode(codeType, isExtned, phoneNumber, callback);

    }

    public static void accountUpdataPasswd(HashMap head, RequestCallback callback) {
        UnifyLoginRequest.getInstance().accountUpdataPasswd(head, callback);

    }


    private void resetPasswdRequest(HashMap head, String logType, RequestCallback callback) {

        UnifyLoginRequest.getInstance().accountresetPassword(head, callback);
    }


}
