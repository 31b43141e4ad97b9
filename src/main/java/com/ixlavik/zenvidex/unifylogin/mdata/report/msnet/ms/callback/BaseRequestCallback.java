/*
 * Turns a raw HTTP string response into typed success or failure callbacks. The body is read as
 * JSON with code, desc and result. Code 0 goes to the success path, which reads result.encrypt and
 * result.data, runs them through the overridable decrypt hook and checks the generic type argument
 * before calling onSuccess. Any other code, a parse error or a transport error ends in onFailure.
 * The success and failure buffers are the hooks subclasses can override to intercept results
 * first.
 */
package com.ixlavik.zenvidex.unifylogin.mdata.report.msnet.ms.callback;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback.StringCallBack;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * T is found from the runtime class's generic superclass. It is only recognised when a subclass
 * binds it to a concrete type, for example an anonymous new MsRequestCallback<String>() {...}.
 */
public abstract class BaseRequestCallback<T> extends StringCallBack {
    public static final String TAG = "BaseRequestCallback";

    private static final String CODE = "code";
    private static final String DESC = "desc";
    private static final String RESULT = "result";
    private static final String DATA = "data";
    private static final String ENCRYPT = "encrypt";
    /**
     * Only this value counts as success. Note that optInt yields 0 for a missing "code", so a body
     * without that field also takes the success path.
     */
    private static final int SUCCESS_CODE = 0;

    private static final String REQUEST_FAILURE_MSG = "网络异常";

    @Override
    public void onError(BasicException e, int id) {
        Log.d(TAG, "网络异常:" + e.toString());
        // Transport errors always report code -1 with a fixed message and null data.
        onFailure(-1, REQUEST_FAILURE_MSG, null);
    }

    @Override
    public void onResponse(String response, int id) {
        Log.d(TAG, "请求成功：i=" + id + "; body=" + response);

        // 校验code
        int code = -1;
        String msg = "";
        JSONObject dataJson = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            code = jsonObject.optInt(CODE);
            msg = jsonObject.optString(DESC);
            dataJson = jsonObject.optJSONObject(RESULT);
        } catch (Exception e) {
            e.printStackTrace();
            code = -1;
            dataJson = null;
        }

        if (code == SUCCESS_CODE) {
            successParseJson(code, msg, dataJson);
        } else {
            failureParseJson(code, msg, dataJson);
        }
    }

    protected void successParseJson(int code, String msg, JSONObject data) {
        // 解密
        String decryptData;
        try {
            // If "result" was missing, data is null and this call throws. The catch turns that
            // into a failure with code -1.
            String encryptName = data.optString(ENCRYPT);
            String encryptData = data.optString(DATA);

            decryptData = decrypt(encryptName, encryptData);
        } catch (Exception e) {
            failureParseJson(-1, "数据解析失败", data);
            return;
        }

        try {
            Type $type = null;
            // For a subclass declared as MsRequestCallback<String>, this returns a
            // ParameterizedType whose first argument is the class java.lang.String.
            Type $superClassTypeParameter = getClass().getGenericSuperclass();
            if ($superClassTypeParameter instanceof ParameterizedType) {
                $type = ((ParameterizedType) $superClassTypeParameter).getActualTypeArguments()[0];
            }

            if ($type != null) {
                // For a Class, toString gives "class java.lang.String", so splitting on the space
                // and taking the second part yields "java.lang.String" for the name checks below.
                String classNameStr = $type.toString();

                if (!TextUtils.isEmpty(classNameStr)) {
                    String[] arr = classNameStr.split(" ");
                    if (arr.length > 1) {
                        classNameStr = arr[1];
                    }
                }

                // 只支持基础类型和String
                if (!(Byte.class.getName().equals(classNameStr) ||
                        Short.class.getName().equals(classNameStr) ||
                        Integer.class.getName().equals(classNameStr) ||
                        Long.class.getName().equals(classNameStr) ||
                        Float.class.getName().equals(classNameStr) ||
                        Double.class.getName().equals(classNameStr) ||
                        Character.class.getName().equals(classNameStr) ||
                        Boolean.class.getName().equals(classNameStr) ||
                        String.class.getName().equals(classNameStr))) {
                    Assert.assertEquals(false, "真跑到这里了==== ");
                    decryptData = null;
                }
            }
            Log.d(TAG, " data.className: " + (decryptData != null ? decryptData.getClass().getSimpleName() : "null"));

        } catch (Exception e) {
            // Any exception during type inspection becomes a failure, with the exception message
            // as its data.
            failureBuffer(-1, "数据解析失败", e.getMessage());
            return;
        }

        // The cast is unchecked. The value here is always a String or null, whatever T is.
        successBuffer(code, msg, (T) decryptData);
    }

    /**
     * The default returns the data unchanged and ignores the scheme name. Subclasses override this
     * to handle specific schemes.
     */
    protected String decrypt(String encryptName, String data) {
        return data;
    }

    /**
     * The raw result object, possibly null, is passed on as the failure data.
     */
    protected void failureParseJson(int code, String msg, JSONObject data) {
        failureBuffer(code, msg, data);
    }

    protected void successBuffer(int code, String msg, T decrypt) {
        onSuccess(code, msg, decrypt);
    }

    public void failureBuffer(int code, String msg, Object data) {
        onFailure(code, msg, data);
    }

    public abstract void onSuccess(int code, String msg, T data);

    public abstract void onFailure(int code, String msg, Object data);
}
