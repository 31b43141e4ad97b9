/*
 * Stand-in for the WebViewJavascriptBridge library (WVJBWebView, an outside JS bridge that the service page
 * uses; not on Maven Central). A WebView whose page and native code call each other's named handlers:
 * the page sends a message by loading wvjbscheme://message?<url-encoded JSON> (caught by WVJBWebViewClient),
 * native sends one by calling WebViewJavascriptBridge._handleMessageFromJava(<JSON>) in the page.
 * A message is {handlerName, data, callbackId} or, as an answer, {responseId, responseData}.
 */
package com.dorvevio.unifyhelper.utility.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WVJBWebView extends WebView {

    static final String SCHEME = "wvjbscheme";

    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    private final Map<String, WVJBHandler> mHandlers = new HashMap<>();
    private final Map<String, WVJBResponseCallback> mCallbacks = new HashMap<>();
    private int mNextId;

    public WVJBWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, Object data, WVJBResponseCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data == null ? JSONObject.NULL : data);
            if (callback != null) {
                String callbackId = "java_" + (++mNextId);
                mCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        send(message);
    }

    /** A bridge URL the page loaded: answers a response or runs the handler the message names. */
    void receive(String url) {
        JSONObject message;
        try {
            message = new JSONObject(Uri.parse(url).getQuery());
        } catch (Exception e) {
            return;
        }
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBResponseCallback callback = mCallbacks.remove(responseId);
            if (callback != null) {
                callback.callback(message.opt("responseData"));
            }
            return;
        }
        WVJBHandler handler = mHandlers.get(message.optString("handlerName"));
        if (handler == null) {
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        Object data = message.opt("data");
        handler.request(data == JSONObject.NULL ? null : data, new WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", responseData == null ? JSONObject.NULL : responseData);
                } catch (Exception e) {
                    throw new IllegalArgumentException(e);
                }
                send(response);
            }
        });
    }

    private void send(JSONObject message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + message + ");", null);
    }
}
