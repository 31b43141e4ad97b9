/*
 * Lazily created singleton that holds one WVJBWebView as the bridge between native code and the
 * customer-service page. Native code registers handlers that JavaScript can call, and calls
 * handlers that JavaScript has registered. init must supply the view first; otherwise callJava and
 * callJs throw RuntimeException. callJava runs each native answer on the activity's UI thread and
 * sends its return value to JavaScript, while callJs forwards the page's reply to a listener.
 */
package com.dorvevio.unifyhelper.core;

import android.app.Activity;
import android.text.TextUtils;

import com.dorvevio.unifyhelper.utility.jsbridge.WVJBWebView;

/**
 * 和客服webview交互
 */
public class WebviewHelper {

    private static WebviewHelper mInstance;
    private WVJBWebView mWebView;

    /**
     * The instance is created under the class lock only when both null checks see no instance.
     */
    public static WebviewHelper getInstance() {
        if (mInstance == null) {
            synchronized (WebviewHelper.class) {
                if (mInstance == null) {
                    mInstance = new WebviewHelper();
                }
            }
        }
        return mInstance;
    }

    private WebviewHelper() {
    }

    /**
     * Later callJava and callJs calls use this view. Handlers registered on an earlier view stay
     * on that view.
     */
    public void init(WVJBWebView webView) {
        mWebView = webView;
    }

    /**
     * 添加原生对调用的回调
     *
     * @param functionName 方法名
     */
    public void callJava(final Activity activity, String functionName, final JavaRequestIntf requestIntf) {
        if (mWebView == null) {
            throw new RuntimeException("please call init before call...");
        }

        // An empty name registers nothing and returns quietly.
        if (TextUtils.isEmpty(functionName)) {
            return;
        }

        //注册方法监听js调用
        mWebView.registerHandler(functionName, new WVJBWebView.WVJBHandler() {
            @Override
            public void request(final Object data, final WVJBWebView.WVJBResponseCallback jsCallback) {
                // The work is posted with runOnUiThread, so onRequest and the reply both run on
                // the UI thread. With a null activity or a null requestIntf, JavaScript never gets
                // a reply.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (requestIntf != null) {
                                Object responseData = requestIntf.onRequest(data);
                                if (jsCallback != null) {
                                    jsCallback.callback(responseData);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 调用js方法
     *
     * @param functionName js方法名
     * @param params       参数
     * @param requestIntf  回调监听
     */
    public void callJs(String functionName, Object params, final JsRequestIntf requestIntf) {
        if (mWebView == null) {
            throw new RuntimeException("please call init before call...");
        }

        // Unlike callJava, the name is not checked for emptiness. The reply reaches the listener
        // without any thread switch.
        mWebView.callHandler(functionName, params, new WVJBWebView.WVJBResponseCallback() {
            @Override
            public void callback(Object data) {
                if (requestIntf != null) {
                    requestIntf.onRequest(data);
                }
            }
        });
    }


    /**
     * The return value, null included, is passed as the reply to the JavaScript caller.
     */
    public interface JavaRequestIntf {
        Object onRequest(Object data);
    }

    /**
     * Receives the reply JavaScript gives to a callJs call.
     */
    public interface JsRequestIntf {
        void onRequest(Object data);
    }

}
