package com.ixlavik.zenvidex.plugin.question;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.config.OffcialUrlConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.LogUtil;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问卷调查：向在线调研接口（config.json的QUESTION_URL）查询本游戏当前开放的问卷（OK时原始消息为问卷的JSONArray），
 * 有问卷时在网页里展示，玩家答完为OK，关闭为CANCEL。
 */
public class QuestionnaireView {
    private static final String TAG = "QuestionnaireView";

    public void isShowQuestionnaireView(Activity activity, PluginResultHandler handler) {
        querySwitch(null, handler);
    }

    public void showQuestionnaireView(final Activity activity, final String uid, final PluginResultHandler handler) {
        querySwitch(uid, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (result.getStatus() != PluginResult.Status.OK) {
                    handler.onHandlePluginResult(result);
                    return;
                }
                JSONObject question = ((JSONArray) result.getRawMessage()).optJSONObject(0);
                show(activity, surveyUrl(question.optString("id"), uid), result, handler);
            }
        });
    }

    private static void querySwitch(String uid, final PluginResultHandler handler) {
        IdsZenvidexCache cache = IdsZenvidexCache.get();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_id", cache.getParamsValue("GAME_ID"));
        params.put("channel", cache.getChannelId());
        params.put("platform", "android");
        params.put("version", cache.getConfig("game_version"));
        if (uid != null) {
            params.put("uid", uid);
        }
        RequestExecutor.makeRequestInBackground("GET", OffcialUrlConfig.getOfficialUrl().getOnlieQuestionUrl(), params, 0, null,
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            JSONArray questions = new JSONArray(result.toString());
                            LogUtil.d(TAG, "querySwitch: " + questions.length() + " questionnaire(s)");
                            handler.onHandlePluginResult(questions.length() > 0
                                    ? new PluginResult(PluginResult.Status.OK, questions)
                                    : new PluginResult(PluginResult.Status.ERROR, "no questionnaire"));
                        } catch (Exception e) {
                            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "bad answer: " + e));
                        }
                    }

                    @Override
                    public void onFail(ServerError error) {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
                    }
                });
    }

    /** 问卷页面在调研接口的同一目录下 */
    static String surveyUrl(String id, String uid) {
        String switchUrl = OffcialUrlConfig.getOfficialUrl().getOnlieQuestionUrl();
        try {
            return switchUrl.substring(0, switchUrl.lastIndexOf('/') + 1) + "survey?id=" + URLEncoder.encode(id, "UTF-8")
                    + "&uid=" + URLEncoder.encode(uid == null ? "" : uid, "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void show(Activity activity, final String url, final PluginResult questions, final PluginResultHandler handler) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(id(activity, "dgc_question_web", "layout"));
        dialog.setCancelable(false);
        WebView webView = (WebView) dialog.findViewById(id(activity, "dgc_question_webView", "id"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // 提交后问卷页面转到 survey/finish
                if (pageUrl.contains("/survey/finish") && dialog.isShowing()) {
                    dialog.dismiss();
                    handler.onHandlePluginResult(questions);
                }
            }
        });
        dialog.findViewById(id(activity, "dgc_bt_question_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "cancel"));
            }
        });
        webView.loadUrl(url);
        dialog.show();
    }

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
